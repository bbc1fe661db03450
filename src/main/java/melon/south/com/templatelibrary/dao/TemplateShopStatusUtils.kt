/*
 * Looks up a template's shop code and keeps a map from template ID to code in memory. The map is
 * loaded from preferences when the object is first used and written back as JSON after each new
 * server result. On a cache hit the listener is answered at once; on a miss the server is asked
 * and the listener is answered when it replies.
 */
package melon.south.com.templatelibrary.dao

import com.google.gson.Gson
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.templatecoordinator.module.TemplateRequest
import com.ixlebex.utiliylibray.util.PreferencesUtils

import melon.south.com.baselibrary.module.ShopTemplateCode

object TemplateShopStatusUtils {

    private val gson = Gson()
    private val sp_key = "template_shop_status_map"

    /**
     * 模板ID对应店内码的缓存
     */
    internal var statusMap = hashMapOf<String, String>()

    init {
        val savedJson = PreferencesUtils.getString(sp_key, "")
        if (!savedJson.isNullOrBlank()) {
            // A blank or missing saved value leaves the map empty.
            statusMap = gson.fromJson(savedJson, HashMap::class.java) as HashMap<String, String>
        }
    }

    /**
     * 获取模板的店内码，优先使用本地缓存，否则向服务器请求
     */
    fun getShopCode(templateId: String,oneCodeStr: String, listener: (String?) -> Unit) {
        if (statusMap.containsKey(templateId)) {
            listener(statusMap[templateId])
        } else {
            TemplateRequest.getShopTemplateCode(oneCodeStr,
                templateId,
                object : JCTResponseListener<ShopTemplateCode> {
                    override fun onSuccess(body: ShopTemplateCode) {
                        listener(body.oneCode)
                        // The listener is called before the code is cached and saved.
                        statusMap[templateId] = body.oneCode
                        freshLocal()
                    }

                    override fun onError(message: String) {
                        // Failures answer with an empty string and are not cached, so the next
                        // call for this ID asks the server again.
                        listener("")
                    }
                })
        }
    }



    internal fun freshLocal() {
        // Overwrites the whole saved map with the current contents.
        PreferencesUtils.put(sp_key, gson.toJson(statusMap))
    }
}

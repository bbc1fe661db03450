/*
 * Requests the font library list from the server and hands the parsed result to a caller-supplied
 * listener. The request runs through the network library's callback, so the function returns
 * immediately and results arrive only through the listener.
 */
package melon.south.com.mainlibrary.settings.manager

import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import melon.south.com.baselibrary.JCApi

/**
 * CraftDescription: 设置Api
 *
 */

object JCSettingsApiManager {

    /**
     * 获取字体列表
     */
    fun getFondList(jcResponseListener: JCTResponseListener<ArrayList<FontLibBean>>) {
        DokitOkGo.post(JCApi.GET_FILE_LIST_URL)
            .execute(object : JsonCallback<ArrayList<FontLibBean>>() {
                override fun onSuccess(response: Response<ArrayList<FontLibBean>>) {
                    // The body is the list already parsed by JsonCallback.
                    jcResponseListener.onSuccess(response.body())
                }

                override fun onError(response: Response<ArrayList<FontLibBean>>) {
                    jcResponseListener.onError(response.errorMessage())
                }
            })
    }
}

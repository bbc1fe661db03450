/*
 * Passes the language list to a callback. It fetches the list from the server when asked to, and
 * otherwise takes it from LanguageCacheUtils.languageList. A successful fetch is saved with
 * LanguageSPHelper before the callback runs.
 */
package melon.south.com.baselibrary.local.util

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.pelvalor.languagelibrary.LanguageListResult
import com.pelvalor.languagelibrary.utils.LanguageSPHelper
import unnamed.JCApiManager

object LanguageLocalUtils {
    /**
     * The default is evaluated on each call, so a caller that leaves it out follows connectivity
     * at that moment.
     */
    fun getModule(isNeedRequestHttp: Boolean = NetworkUtils.isConnected(), listener: (List<LanguageListResult>) -> Unit) {
        if (isNeedRequestHttp) {
            getHttpModule(listener)
        } else {
            val modules = LanguageCacheUtils.languageList
            // If languageList yields null here, the listener is not called at all.
            modules?.let {
                listener.invoke(modules)
            }
        }
    }

    private fun getHttpModule(listener: (List<LanguageListResult>) -> Unit) {
        JCApiManager.getLanguageList(object:JCTResponseListener<List<LanguageListResult>>{
            override fun onSuccess(body: List<LanguageListResult>) {
                LanguageSPHelper.saveLanguageList(body)
                listener.invoke(body)
            }

            override fun onError(message: String) {
                // On error the listener is always called once, with the cached list or, when none
                // is available, an empty list.
                if (LanguageCacheUtils.languageList != null) {
                    LanguageCacheUtils.languageList?.let { listener.invoke(it) }
                } else{
                    listener.invoke(emptyList())
                }
            }

        })
    }
}

/*
 * Adapts an HTTP JSON callback to JCTResponseListener. A null response body is reported as an
 * error with a fixed message. A missing error message falls back to the same text.
 */
package com.ixlebex.appframework_library.utils.font

import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

class FontListCallback(private val jcResponseListener: JCTResponseListener<ArrayList<FontLibBean>>) :
    JsonCallback<ArrayList<FontLibBean>>() {
    override fun onSuccess(response: Response<ArrayList<FontLibBean>>) {
        if (response.body() != null) {
            jcResponseListener.onSuccess(response.body())
        } else {
            jcResponseListener.onError("获取字体信息失败")
        }
    }

    override fun onError(response: Response<ArrayList<FontLibBean>>) {
        // The elvis operator handles a null errorMessage from the response.
        jcResponseListener.onError(response.errorMessage() ?: "获取字体信息失败")
    }

}

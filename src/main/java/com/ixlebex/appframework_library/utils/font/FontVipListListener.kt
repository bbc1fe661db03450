/*
 * Stores a fetched VIP font list and passes it on. On success the list is saved as JSON under
 * "vip", kept in FontUtils.fontVipList and returned to the listener.
 */
package com.ixlebex.appframework_library.utils.font

import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.any2Json

class FontVipListListener(
    private val listener: ((success: Boolean, fontBeanList: ArrayList<FontLibBean>, message: String) -> Unit)?
) : JCTResponseListener<ArrayList<FontLibBean>> {
    override fun onSuccess(body: ArrayList<FontLibBean>) {
        val json = any2Json(body)
        if (json.isNotEmpty()) {
            // The "vip" argument keeps this list apart from the general font list written without
            // it.
            FontUtils.writeJson(json, "vip")
        }
        FontUtils.fontVipList = body
        listener?.invoke(true, body, "")
    }

    override fun onError(message: String) {
        // On failure an empty list is passed, and the cached VIP list stays unchanged.
        listener?.invoke(false, arrayListOf(), message)
    }
}

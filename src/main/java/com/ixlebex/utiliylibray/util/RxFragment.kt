package com.ixlebex.utiliylibray.util

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * The hidden fragment of an activity that starts intents for a result and asks permissions
 * (com.obvavo.watermelon.util.RxFragment), answering with this package's PermissionModule.
 */
class RxFragment private constructor(private val fragment: com.obvavo.watermelon.util.RxFragment) {

    fun requestIntent(code: Int, intent: Intent, listener: (requestCode: Int, resultIntent: Intent) -> Unit) {
        fragment.requestIntent(code, intent, listener)
    }

    fun requestPermission(code: Int, permissions: ArrayList<String>, listener: (ArrayList<PermissionModule>) -> Unit) {
        fragment.requestPermission(code, permissions) { results ->
            listener(ArrayList(results.map { PermissionModule(it.name, it.granted, it.shouldShowRequestPermissionRationale) }))
        }
    }

    companion object {
        fun getFragment(activity: FragmentActivity): RxFragment =
            RxFragment(com.obvavo.watermelon.util.RxFragment.getFragment(activity))
    }
}

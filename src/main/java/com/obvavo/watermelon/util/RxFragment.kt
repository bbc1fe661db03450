package com.obvavo.watermelon.util

import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A fragment without a view, added once to an activity, that starts intents for a result and asks
 * runtime permissions, and hands each answer to the listener of its request code.
 */
class RxFragment : Fragment() {
    private val intentListeners = HashMap<Int, (Int, Intent) -> Unit>()
    private val permissionListeners = HashMap<Int, (ArrayList<PermissionModule>) -> Unit>()

    /** The listener gets the started activity's result code, as its callers compare it (RESULT_OK, or a code of their own). */
    fun requestIntent(code: Int, intent: Intent, listener: (resultCode: Int, resultIntent: Intent) -> Unit) {
        intentListeners[code] = listener
        startActivityForResult(intent, code)
    }

    fun requestPermission(code: Int, permissions: ArrayList<String>, listener: (ArrayList<PermissionModule>) -> Unit) {
        permissionListeners[code] = listener
        requestPermissions(permissions.toTypedArray(), code)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val listener = intentListeners.remove(requestCode) ?: return
        listener(resultCode, data ?: Intent())
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val listener = permissionListeners.remove(requestCode) ?: return
        val result = ArrayList<PermissionModule>()
        permissions.forEachIndexed { index, name ->
            val granted = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
            result.add(PermissionModule(name, granted, shouldShowRequestPermissionRationale(name)))
        }
        listener(result)
    }

    companion object {
        private const val TAG = "RxFragment"

        fun getFragment(activity: FragmentActivity): RxFragment {
            val manager = activity.supportFragmentManager
            (manager.findFragmentByTag(TAG) as? RxFragment)?.let { return it }
            val fragment = RxFragment()
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            return fragment
        }
    }
}

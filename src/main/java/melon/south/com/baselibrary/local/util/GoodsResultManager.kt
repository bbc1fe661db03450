/*
 * A process-wide SaveListener registry whose postChange calls every registered listener, reached
 * through the single default instance. A listener that is a FragmentActivity gets a lifecycle
 * observer that removes it on ON_DESTROY; any other listener stays until unregisterChange is
 * called. The public data map is kept alongside the listener list but is not used by the code
 * here.
 */
package melon.south.com.baselibrary.local.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class GoodsResultManager private constructor() {
    interface SaveListener {
        fun saveChange();
    }


    companion object {
        /**
         * Built on first access, and the SYNCHRONIZED mode keeps concurrent first calls to one
         * instance.
         */
        val default by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GoodsResultManager()
        }
    }

    private val saveListeners = ArrayList<SaveListener>();
    var data = HashMap<String, String>();

    fun postChange() {
        saveListeners.forEach { it.saveChange() }
    }

    fun registerChange(saveListener: SaveListener?) {
        saveListener ?: return
        // A listener that is already registered is ignored, so postChange calls it once and no
        // second observer is added.
        if (!saveListeners.contains(saveListener)) {
            if (saveListener is FragmentActivity) {
                val lifecycle: Lifecycle = saveListener.lifecycle
                lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        saveListeners.remove(saveListener)
                        // Removing the observer after the activity is destroyed keeps the observer
                        // itself from holding on to the activity.
                        lifecycle.removeObserver(this)
                    }
                });
            }
            saveListeners.add(saveListener);
        }
    }

    fun unregisterChange(loginStatusChangeListener: SaveListener) {
        saveListeners.remove(loginStatusChangeListener);
    }
}

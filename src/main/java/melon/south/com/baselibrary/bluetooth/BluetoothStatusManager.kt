/*
 * A single shared registry that passes status events on to each registered
 * BluetoothCoverStatusListener, in the order they were added. addWatcher skips a listener that is
 * already in the list, so each listener gets each event once. removeWatcher stops delivery to that
 * listener.
 */
package melon.south.com.baselibrary.bluetooth

object BluetoothStatusManager {
    private val mStatusWatcher = ArrayList<BluetoothCoverStatusListener>()
    fun addWatcher(listenerCover: BluetoothCoverStatusListener) {
        if (mStatusWatcher.contains(listenerCover)) return
        mStatusWatcher.add(listenerCover)
    }

    fun removeWatcher(listenerCover: BluetoothCoverStatusListener) {
        mStatusWatcher.remove(listenerCover)
    }

    /**
     * Code 0 means the cover is open, and any other value means closed. For example, sendMsg(1)
     * calls onCoverClose on every listener.
     */
    fun sendMsg(code: Int) {
        if (code == 0) {
            sendOpenMsg()
        } else {
            sendCloseMsg()
        }
    }

    private fun sendOpenMsg() {
        mStatusWatcher.forEach {
            it.onCoverOpen()
        }
    }

    private fun sendCloseMsg() {
        mStatusWatcher.forEach {
            it.onCoverClose()
        }
    }

    fun sendRfidReadState(state: Int) {
        mStatusWatcher.forEach {
            it.onRfidReadStatus(state)
        }
    }

    fun sendElectricity(electricity: Int) {
        mStatusWatcher.forEach {
            it.onElectricityChange(electricity)
        }
    }

    fun sendDisConnected() {
        mStatusWatcher.forEach {
            it.onDisConnected()
        }
    }
}

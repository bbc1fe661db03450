package melon.south.com.baselibrary.moduleEx

/**
 * Turns a server model into the stored one, one item or a list in order.
 */
interface RemoteToLocal {
    fun remoteToLocal(t: Any): Any

    fun remoteToLocalList(t: List<Any>): List<Any>
}

/**
 * RemoteToLocal with the server type R and the stored type L.
 */
interface TypedRemoteToLocal<R, L> {
    fun remoteToLocal(t: R): L

    fun remoteToLocalList(t: List<R>): List<L>
}

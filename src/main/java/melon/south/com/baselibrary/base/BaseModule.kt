package melon.south.com.baselibrary.base

/**
 * The envelope of an answer of the server: status_code (1 is success) or code ("100000" is
 * success), a message, and the data as JSON text.
 */
class BaseModule {
    var status_code: Int = 0
    var code: String? = null
    var message: String? = null
    var data: String? = null
}

package melon.south.com.baselibrary.moduleEx

/**
 * Paging fields of a list answer from the server.
 */
open class DataModelR {
    var page: Int = 0
    var limit: Int = 0
    var total: Int = 0
}

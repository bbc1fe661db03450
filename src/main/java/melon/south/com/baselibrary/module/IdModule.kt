/*
 * Wraps a single mutable string id with an empty default.
 */
package melon.south.com.baselibrary.module

class IdModule {
    /**
     * id
     */
    var id=""
}

/*
 * Holds one nullable shop token, empty by default; the getter returns it unchanged.
 */
package unnamed

class ShopTokenBean {
    var shopToken: String? = ""
        get() {
            return field
        }

}

/*
 * Holds one banner entry; every field defaults to zero, an empty string or false.
 */
package melon.south.com.baselibrary.module

class BannerBean {
    var id: Int = 0
    var lpId: Int = 0
    var name: String = ""
    var image: String= ""
    var link: String = ""
    var createTime: String = ""
    var status: Boolean = false
    var sort: Int = 0
    var typeId: Int = 0
    var typeCode: Int = 0
    var typeName: String = ""
}

/*
 * Plain holder for two string fields, code and sharCode, both starting empty.
 */
package melon.south.com.templatelibrary.module

class ShareModule {
    var code = ""
    var sharCode = ""
}

package melon.south.com.baselibrary.module

/**
 * The print records sent in one upload, under the JSON key "models".
 */
class PrintDataInfo {
    var models: MutableList<NewPrintDataBean> = arrayListOf()
}

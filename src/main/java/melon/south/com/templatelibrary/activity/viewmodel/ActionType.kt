package melon.south.com.templatelibrary.activity.viewmodel

/**
 *  pageData要进行区分，携带的数据类型和对应的处理方式
 */
enum class ActionType {
    /**
     * 直接报错处理不需要携带数据
     */
    SHOW_ERROR,

    /**
     * 扫码获取到的结果字符串
     */
    GET_SCAN_RESULT,

    /**
     * ocr获取到的结果字符串
     */
    GET_OCR_RESULT,
}

/*
 * Lists the element types offered in the sample grid. Each constant pairs the string that
 * GridAdapter shows as its label with a drawable shown above that label.
 */
package com.melbebex.print.draw.view.operate.sample

import com.melbebex.print.draw.R

/**
 * @description 元素类型
 */
enum class ElementSample(
    var sampleText: String,
    var sampleIcon: Int,
) {
    TEXT("app00002", R.drawable.selector_edit_text),
    BARCODE("app00003", R.drawable.selector_onecode),
    QR_CODE("app00004", R.drawable.selector_qr),
    FORM("app00005", R.drawable.selector_form),
    PICTURE("app00006", R.drawable.selector_pic),
    SCAN("app00007", R.drawable.selector_scal),
    FLOW("app00008", R.drawable.selector_no),
    EXCEL("app00009", R.drawable.selector_excel),
    TIME("app00010", R.drawable.selector_time),
    SHAPE("app00011", R.drawable.selector_shape),
    LOGO("app00835", R.drawable.selector_logo),
    LINE("app00013", R.drawable.selector_line),
    RECOGNITION("app00160", R.drawable.selector_recognition) // 识别码
}

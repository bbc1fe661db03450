/*
 * Holds shared values for the drawing module: request URLs made by appending paths to
 * IxlebexDrawConfig.ROOT_URL, cache file locations for test data, and event name strings. The URLs
 * are computed once, when the object is first initialized. A ROOT_URL changed after that is not
 * reflected unless these vars are reassigned.
 */
package com.melbebex.print.draw

import com.melbebex.print.draw.api.IxlebexDrawConfig
import com.ixlebex.utiliylibray.util.FileUtils
import java.io.File

object Constant {
    const val IXLEBEX_DRAW_TAG = "IxlebexDrawView"

    /**
     * The path segment starts with a slash, so a ROOT_URL without a trailing slash gives a single
     * separator.
     */
    var MATERIAL_INDUSTRY_CATEGORY_LIST = IxlebexDrawConfig.ROOT_URL + "/materialIndCat/list"

    //工业分类表服-模板面板
    var MATERIAL_LIB_PAGE = IxlebexDrawConfig.ROOT_URL + "/materialLib/page"

    //模板面板-测试数据存放路径
    var TEST_DIRS = File(FileUtils.getCacheRootPath() + "/testData/")
    /**
     * Unlike TEST_THUMB_FILE, this file sits directly in the cache root and not inside TEST_DIRS.
     */
    val TEST_JSON_FILE = File(
        FileUtils.getCacheRootPath() + "/test.json"
    )
    var TEST_THUMB_FILE = File(
        FileUtils.getCacheRootPath() + "/testData/thumb.png"
    )
    var PRINT_STRATEGY = IxlebexDrawConfig.ROOT_URL + "/rfid/getRfidPrintStrategy"

    var SHOP_FIRST_PURCHASE =
        IxlebexDrawConfig.ROOT_URL + "/mobile/v35/ad/getDataForIcon"

    var IS_SHOP_SWITCH = IxlebexDrawConfig.ROOT_URL + "/shop/isShopSwitch"

    var GET_MACHINE_CASCADE_DETAIL =
        IxlebexDrawConfig.ROOT_URL + "/firmware/machineCascadeDetail"
    var GET_RFID_LABEL_INFO = IxlebexDrawConfig.ROOT_URL + "/rfid/getRfid"
    ////////////////////////////////////线上问题埋点开始////////////////////////////////////
    val CLICK_PRINT_RFID_ERR_SHOW = "click_print_rfid_err_show"
    val CLICK_PRINT_NO_PAPER_SHOW = "click_print_no_paper_show"
    val CLICK_PRINT_PAPER_ERR_SHOW = "click_print_paper_err_show"
    val CLICK_PRINT_RFID_ERR_TO_SHOP = "click_print_rfid_err_to_shop"

    ////////////////////////////////////线上问题埋点结束////////////////////////////////////
    const val CLICK_TEMPLATE_PALETTE_MENU_INDUSTRY = "click_artboard_choose_template"
    /**
     * These are const, so their values are inlined at compile time, while the plain val and var
     * names are read from the object at runtime.
     */
    const val CLICK_TEMPLATE_PALETTE_MENU_CREATE = "click_artboard_blank_template"
    const val CLICK_TEMPLATE_PALETTE_MENU_SCAN = "click_artboard_scan_template"
    val CLICK_PRINT_PAPER_TO_SHOP = "click_print_paper_to_shop"
    var TIME_FORMAT = "time_format"
    var DATE_FORMAT = "date_format"
}

/*
 * Sets up a test screen whose layout holds a drawing view, and feeds that view a blank template
 * given as an inline JSON string.
 */
package com.melbebex.print.draw.api

import android.os.Bundle
import android.view.View
import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.common.activity.CommonActivity

/**
 * Screen that only hosts a IxlebexDrawView from its layout and loads one fixed template into it.
 */
class ViewPrintTestActivity :CommonActivity() {
    /**
     * Runs the base initialisation first, then finds the draw view on the activity itself rather
     * than through contentView.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        super.initView(savedInstanceState, contentView)
        // If the layout has no ixlebexDrawView, the safe call skips setData and the canvas stays
        // unloaded.
        findViewById<IxlebexDrawView>(R.id.ixlebexDrawView)?.apply {
            // The literal describes an empty label: no elements, width 50 and height 30, with
            // extrain templateType -1, the value the save sheet tests for. As a raw string, it is
            // not checked at compile time.
            this.setData("""{"background":"","backgroundImage":"","cable":0,"cableDirection":-1,"cableLength":0,"check":false,"com":0,"consumableType":1,"currentPage":1,"description":"","elements":[],"excel_id":"","externalData":{"fileName":"","list":[]},"height":30,"id":"","localBackground":[],"local_cloud_id":"","local_private":0,"local_thumb":"","local_type":0,"margin":[],"move":0,"name":"新建标签","need_move":false,"paperType":1,"previewImage":"","profile":{"barcode":"","extrain":{"adaptPlatformId":"","adaptPlatformName":"","amazonCodeBeijing":"","amazonCodeWuhan":"","clickNum":0,"commodityCategoryId":"","createTime":"","custom":0,"delete":0,"downloadCount":0,"folderId":"","goodsCode":"","hot":0,"industryId":"","mobileTemplete":1,"newPath":0,"phone":"","private":0,"sortDependency":0,"sparedCode":"","templateType":-1,"updateTime":"","userId":"","virtualBarCode":""},"hardwareSeriesId":"","machineId":"18","keyword":"","machineName":"B3S"},"rotate":0,"show_background":"","task":{"externalDataID":"","modifyData":{}},"thumbnail":"","usedFonts":{},"width":50}""")
        }
    }


    /**
     * Layout for this screen. It has to contain the ixlebexDrawView id, or initView loads nothing.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_viewprint_test
    }
}

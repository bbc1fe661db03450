/*
 * Shows a preview image of a template passed in as JSON. initView parses the template first,
 * because setView and getData both read it. It then sizes the preview background to the template's
 * proportions and requests the image for the current page.
 */
package com.melbebex.print.draw.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.module.review.ReviewRequest
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.utils.ImageLoader

/**
 * @describe 预览页面
 */
class ReviewActivity : BaseDrawActivity() {

    private lateinit var templateModuleLocal: TemplateModuleLocal

    override fun bindLayout(): Int = R.layout.activity_review

    override fun bindTitle(): CharSequence = "预览"

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        super.initView(savedInstanceState, contentView)

        parseIntent()
        //初始化view
        setView()
        getData()
    }

    private fun parseIntent() {
        // The "ixlebexDrawData" extra is required. Without it this line throws.
        templateModuleLocal = intent.getStringExtra("ixlebexDrawData")?.let { TemplateModuleLocal.fromJson(it) }!!
    }

    private fun setView() {
        // The background height becomes its measured width times height/width, e.g. a template
        // twice as tall as wide on a 300 px wide view gives 600 px.
        val scale = templateModuleLocal.height / templateModuleLocal.width
        findViewById<RelativeLayout>(R.id.reviewBackground).visibility = View.VISIBLE
        //只能通过post 不能直接修改 否则拿不到view宽度
        findViewById<RelativeLayout>(R.id.reviewBackground).post {
            findViewById<RelativeLayout>(R.id.reviewBackground).apply {
                layoutParams.height = (width * scale).toInt()
            }
        }
    }

    /**
     * Requests the current imported Excel page, or page 0 when nothing is imported; a null result
     * is ignored and no image is loaded.
     */
    private fun getData() {
        //请求预览数据
        ReviewRequest.requestData(templateModuleLocal,
                if (ImportHandlerManager.hasImportExcel()) ImportHandlerManager.currentPage else 0,
                this) {
            it?.let {
                ImageLoader.showImage(
                    this, it,
                    findViewById(R.id.reviewImage)
                )
            }
        }
    }

}

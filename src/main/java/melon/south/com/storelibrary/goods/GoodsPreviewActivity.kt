/*
 * Shows the user's goods in a zoomable SmartTable on a titled screen. init sets the title, starts
 * the goods request, then finds and styles the table. The request's success callback hands the
 * returned list to table.setData, and any failure message is shown as a toast. The styling is the
 * same as on the search screen.
 */
package melon.south.com.storelibrary.goods

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.AppUtils
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.local.module.GoodsBean
import melon.south.com.baselibrary.moduleEx.RemoteConstants
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.view.smarttab.core.SmartTable
import melon.south.com.baselibrary.view.smarttab.data.CellInfo
import melon.south.com.baselibrary.view.smarttab.data.format.bg.BaseBackgroundFormat
import melon.south.com.baselibrary.view.smarttab.data.format.bg.BaseCellBackgroundFormat
import melon.south.com.baselibrary.view.smarttab.data.style.FontStyle
import melon.south.com.storelibrary.R
import melon.south.com.storelibrary.bean.GoodsPreviewBean
import unnamed.JCGoodsManager

class GoodsPreviewActivity : BaseActivity() {
    /**
     * Bound in init from R.id.st_goods; because it is lateinit, reading it before that assignment
     * throws.
     */
    lateinit var table: SmartTable<GoodsBean>
    override fun getLayoutId(): Int {
        return R.layout.activity_goods_preview
    }

    override fun init() {
        mSuperTitleBar?.setText("app01102")
        getGoodsList()
        this.table = findViewById(R.id.st_goods)
        this.table!!.setZoom(true)
        this.table!!.getConfig().setShowTableTitle(false)
        this.table!!.getConfig().setCountBackground(BaseBackgroundFormat(Color.parseColor("#999999")))
        this.table!!.getConfig().setHorizontalPadding(AppUtils.dip2px(5))
        this.table!!.getConfig().setColumnTitleVerticalPadding(AppUtils.dip2px(10))
        this.table!!.getConfig().setColumnTitleHorizontalPadding(AppUtils.dip2px(5))
        this.table!!.getConfig().setVerticalPadding(AppUtils.dip2px(5))
        // Stripes the rows: cells in even rows (0, 2, 4…) get the press color, while odd rows and
        // a null cell get 0, which as an ARGB int is fully transparent.
        this.table!!.getConfig().setContentCellBackgroundFormat(object : BaseCellBackgroundFormat<CellInfo<*>>() {
            override fun getBackGroundColor(t: CellInfo<*>?): Int {
                if (t != null && t.row % 2 == 0) {//偶数行
                    return ContextCompat.getColor(this@GoodsPreviewActivity, R.color.bgColor_alert_button_press)
                } else {
                    return 0
                }
            }
        })
        this.table!!.getConfig().setContentStyle(FontStyle().setTextSize(AppUtils.dip2px(15)))
        this.table!!.getConfig().setShowXSequence(false)
        this.table!!.getConfig().setFixedYSequence(true)
    }

    /**
     * 获取商品列表
     */
    private fun getGoodsList() {
        // Requests the first page at the maximum page size with the same paging arguments the
        // search screen uses, but reads no input field. The returned list replaces the table's
        // data.
        JCGoodsManager.getUserGoodsList(
            RemoteConstants.pageDefault,
            RemoteConstants.limitMax, "", -1, object : JCTResponseListener<GoodsPreviewBean> {
                override fun onSuccess(body: GoodsPreviewBean) {
                    table!!.setData(body.list)
                }

                override fun onError(message: String) {
                    ToastUtils.showToast(message)
                }
            })
    }

}

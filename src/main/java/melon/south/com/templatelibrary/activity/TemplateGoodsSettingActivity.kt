/*
 * Shows the goods settings layout, and init does nothing further.
 */
package melon.south.com.templatelibrary.activity

import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.templatelibrary.R

class TemplateGoodsSettingActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_goods_setting
    }

    override fun init() {
    }
}

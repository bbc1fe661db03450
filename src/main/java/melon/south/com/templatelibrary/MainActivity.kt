/*
 * Shows the template home screen, where each of four text views opens one feature. Create template
 * goes through a helper on TemplateCreateActivity, while my labels, industry labels and scan print
 * each start their activity with an explicit intent. BaseActivity supplies the layout, title and
 * event hooks through its overrides.
 */
package melon.south.com.templatelibrary

import android.content.Intent
import android.widget.TextView

import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.templatelibrary.activity.TemplateCreateActivity
import melon.south.com.templatelibrary.activity.TemplateIndustryActivity
import melon.south.com.templatelibrary.activity.TemplateMyActivity
import melon.south.com.templatelibrary.activity.TemplateScanActivity

class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun init() {
    }

    override fun initEvent() {
        // Runs the base event setup before the click listeners are attached to this layout's
        // views.
        super.initEvent()
        findViewById<TextView>(R.id.tv_create_template).setOnClickListener {
            // Creation calls a helper that is passed mActivity instead of building an intent here.
            TemplateCreateActivity.createNewTemplate(mActivity)
        }

        findViewById<TextView>(R.id.tv_my_label).setOnClickListener {
            val intent = Intent(this, TemplateMyActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_industry_label).setOnClickListener {
            val intent = Intent(this, TemplateIndustryActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_scan_print).setOnClickListener {
            val intent = Intent(this, TemplateScanActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * This string is given to the base class as the title bar text.
     */
    override fun getTitleBarText(): String = "模板首页"


}

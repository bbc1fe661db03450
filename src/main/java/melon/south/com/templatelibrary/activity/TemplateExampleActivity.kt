/*
 * Shows three template tabs over one shared container, each backed by a TemplateExampleFragment.
 * init reads the intent extras, creates one fragment per title key with that key's template type,
 * adds them all hidden and maps them by title key. initEvent must run after init, because it loads
 * data into those fragments. Loading is chained: the customization fragment decides whether its
 * tab is built, then the my-label fragment decides which tab opens first, and the recommend
 * fragment's load ends the loading indicator. showFragment hides every mapped fragment except the
 * chosen one.
 */
package melon.south.com.templatelibrary.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ixlebex.appframework_library.expand.getViewById
import com.pelvalor.languagelibrary.LanguageTextView
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.module.TemplateExampleModule
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.fragment.TemplateExampleFragment

class TemplateExampleActivity : BaseActivity() {

    /**
     * Set in init from the intent extra, or to a new empty module when the extra is missing; the
     * same module is passed to all three fragments.
     */
    lateinit var mTemplateExampleModule: TemplateExampleModule

    lateinit var mLabelTemplateFragment: TemplateExampleFragment

    lateinit var mCustomizationTemplateFragment: TemplateExampleFragment

    lateinit var mRecommendTemplateFragment: TemplateExampleFragment

    /**
     * Tab titles in display order. Each entry is also a key in mFragments and becomes its tab
     * view's tag, so the click listener can find the fragment; initEvent may remove index 1 before
     * the tabs are built.
     */
    val titleList = arrayListOf<String>(
        "app00716",
        "app00868",
        "app00869"
    )

    /**
     * Maps each title key to its fragment; showFragment only hides fragments held here.
     */
    private val mFragments = HashMap<String, TemplateExampleFragment>()


    override fun getLayoutId(): Int {
        return R.layout.activity_template_example
    }

    override fun getTitleBarText(): String {
        return "app00870"
    }

    override fun init() {
        var isFromScan = intent.getBooleanExtra("isFromScan", false)
        // The cast throws if the extra holds another type; a missing extra gives a fresh module
        // instead.
        mTemplateExampleModule = (intent.getSerializableExtra("templateExampleModule") ?: TemplateExampleModule()) as TemplateExampleModule
        mLabelTemplateFragment = TemplateExampleFragment.create(getTypeByName(TITLE_MY_LABEL), mTemplateExampleModule,isFromScan)
        mCustomizationTemplateFragment = TemplateExampleFragment.create(getTypeByName(TITLE_CUSTOMIZATION_TEMPLATE), mTemplateExampleModule,isFromScan)
        mRecommendTemplateFragment = TemplateExampleFragment.create(getTypeByName(TITLE_RECOMMEND_TEMPLATE), mTemplateExampleModule,isFromScan)
        // All three fragments share one container and start hidden, so which one is visible is
        // decided only by showFragment's hide/show.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_choose_template, mLabelTemplateFragment)
            .add(R.id.fl_choose_template, mCustomizationTemplateFragment)
            .add(R.id.fl_choose_template, mRecommendTemplateFragment)
            .hide(mLabelTemplateFragment)
            .hide(mCustomizationTemplateFragment)
            .hide(mRecommendTemplateFragment)
            .commit()
        mFragments[TITLE_MY_LABEL] = mLabelTemplateFragment
        mFragments[TITLE_CUSTOMIZATION_TEMPLATE] = mCustomizationTemplateFragment
        mFragments[TITLE_RECOMMEND_TEMPLATE] = mRecommendTemplateFragment
    }

    /**
     * Adds one title view per entry to the title bar and tags it with the entry. A click clears
     * the selected state and hides the underline view of every title, then marks the clicked title
     * and shows the fragment mapped to its tag; the !! throws if a tag has no fragment.
     */
    private fun showTitle(data: List<String?>){
        for (it in data){
            var itemTitleView: View? = findViewById<LinearLayout>(R.id.rv_template_title).getViewById(R.layout.item_template_example_title)
            itemTitleView?.findViewById<LanguageTextView>(R.id.tv_title_name)?.text = it
            itemTitleView?.tag = it
            findViewById<LinearLayout>(R.id.rv_template_title).addView(itemTitleView)
            itemTitleView?.setOnClickListener {
                var size: Int = findViewById<LinearLayout>(R.id.rv_template_title).childCount
                if (size > 0) {
                    for (j in 0 until size) {
                        var childView: View = findViewById<LinearLayout>(R.id.rv_template_title).getChildAt(j)
                        childView.findViewById<LanguageTextView>(R.id.tv_title_name).isSelected = false
                        childView.findViewById<View>(R.id.view).visibility = View.GONE
                    }
                }
                it.findViewById<LanguageTextView>(R.id.tv_title_name).isSelected = true
                it.findViewById<View>(R.id.view).visibility = View.VISIBLE
                val fragment = mFragments[it.tag as String]
                showFragment(fragment!!)
            }
        }
    }

    override fun initEvent() {
        showLoading()
        // The type -1 here matches what getTypeByName gives for TITLE_CUSTOMIZATION_TEMPLATE. With
        // no data, index 1 (that tab's key) is removed before the tabs are built, so no tab
        // appears for it.
        mCustomizationTemplateFragment.getData(templateType = "-1"){ isHasData->
            if(!isHasData){
                titleList.removeAt(1)
            }
            showTitle(titleList)
            mLabelTemplateFragment.getData(templateType = "2"){ isHasData->
                //若有数据则定位到我的标签页
                if(isHasData){
                    // Clicking the first tab runs its listener, which marks it selected and shows
                    // the my-label fragment.
                    findViewById<LinearLayout>(R.id.rv_template_title).getChildAt(0).performClick()
                    showFragment(mLabelTemplateFragment)
                    mRecommendTemplateFragment.getData{
                        dismissLoading()
                    }
                //若无数据则定位到推荐模板
                }else{
                    // The last tab is TITLE_RECOMMEND_TEMPLATE either way: index 2 with three
                    // titles, or index 1 after the customization entry was removed.
                    findViewById<LinearLayout>(R.id.rv_template_title).getChildAt(titleList.size-1).performClick()
                    mRecommendTemplateFragment.getData(templateType = "4"){
                        showFragment(mRecommendTemplateFragment)
                        // In both branches the loading indicator is dismissed only once the
                        // recommend fragment's load returns.
                        dismissLoading()
                    }
                }

            }

        }
    }

    /**
     * 标题对应的模板类型：我的标签 2，自定义 -1，其余 4
     */
    private fun getTypeByName(name:String):String{
        var type = "4"
        when (name){
            TITLE_MY_LABEL -> type = "2"
            TITLE_CUSTOMIZATION_TEMPLATE -> type = "-1"
        }
        return type
    }


    internal fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every mapped fragment except the target is hidden in the same transaction that shows the
        // target.
        val otherFragments = mFragments.values.filter { it != fragment }
        otherFragments.forEach {
            transaction.hide(it)
        }
        transaction.show(fragment)
        // Unlike commit(), this does not throw when the activity state is already saved, which
        // matters because it runs from getData callbacks and clicks; the change can then be lost
        // on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On any returned result, whatever the request code, the my-label data is reloaded; if it
        // has data, its tab is selected and shown.
        mLabelTemplateFragment.getData{
            if(it){
                findViewById<LinearLayout>(R.id.rv_template_title).getChildAt(0).performClick()
                showFragment(mLabelTemplateFragment)
            }

        }
    }

    companion object {
        const val TITLE_MY_LABEL = "app00716"
        const val TITLE_CUSTOMIZATION_TEMPLATE = "app00868"
        const val TITLE_RECOMMEND_TEMPLATE = "app00869"
        /**
         * The extra keys must match the ones init reads; isFromScan defaults to false.
         */
        fun startActivity(context: Context, templateExampleModule: TemplateExampleModule,isFromScan:Boolean=false){
            context.startActivity(
                Intent(context, TemplateExampleActivity::class.java)
                    .putExtra("isFromScan",isFromScan)
                    .putExtra("templateExampleModule",templateExampleModule)
            )
        }

    }
}

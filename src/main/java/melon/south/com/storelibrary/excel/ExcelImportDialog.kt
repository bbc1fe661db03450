/*
 * Shows a DialogPlus popup for importing spreadsheet data, with up to three pager tabs for picking
 * a column, a transcoding way and a barcode type. The tab pages and this dialog do not call each
 * other; they share state only through the PreferencesUtils keys "excel_data", "transcoding_way"
 * and "barcode_type". show() resets these keys, and the confirm button reads them back. On
 * confirm, the dialog takes the chosen column from every row and packs it into an ExcelDataBean
 * for the OnResult callback. The type passed in decides how many pages the adapter builds and
 * which checks confirm applies.
 */
package melon.south.com.storelibrary.excel

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil

import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.storelibrary.R
import melon.south.com.storelibrary.excel.fragment.ExcelBarCodeNameFragment
import melon.south.com.storelibrary.excel.fragment.ExcelColumnNameFragment
import melon.south.com.storelibrary.excel.fragment.ExcelTransCodingFragment

/**
 * desc   : 导入EXCEL弹框
 */
class ExcelImportDialog(private val context: AppCompatActivity, private val allExcelData: List<List<String>>, private val type: Int) {
    /**
     * Built once in init; every view lookup below goes through its holderView, so all the tab and
     * confirm handlers act on this one dialog.
     */
    private var dialogPlus: DialogPlus
    private var excelId: String? = null
    /**
     * Only the first row of allExcelData, treated as the header row. Init throws if allExcelData
     * is empty.
     */
    private var excelData: List<String>
    private var adapter: ExclPagerAdapter

    init {
        dialogPlus = DialogPlus.newDialog(context).setContentBackgroundResource(R.color.gray)
                .setContentHolder(ViewHolder(R.layout.dialog_excel_edit_import)).create()
        excelData = allExcelData[0]
        // Receives the three tab layouts and the pager itself, so the pages can work with the tab
        // strip and switch pages without going through this class.
        adapter = ExclPagerAdapter(context.supportFragmentManager, excelData, type,
                dialogPlus.holderView.findViewById(R.id.columnNameLayout),
                dialogPlus.holderView.findViewById(R.id.transCodeLayout),
                dialogPlus.holderView.findViewById(R.id.barCodeLayout),
                dialogPlus.holderView.findViewById<CustomViewPager>(R.id.dialogPager))
        dialogPlus.holderView.findViewById<CustomViewPager>(R.id.dialogPager).adapter = adapter
        dialogPlus.holderView.findViewById<CustomViewPager>(R.id.dialogPager).setScanScroll(false)
        dialogPlus.holderView.findViewById<CustomViewPager>(R.id.dialogPager).currentItem = 0
        // With at most three pages, a limit of 2 keeps every page alive. Switching tabs therefore
        // does not destroy a page and recreate it through instantiateItem.
        dialogPlus.holderView.findViewById<CustomViewPager>(R.id.dialogPager).offscreenPageLimit = 2
        // Sets the same initial state as a click on the column-name tab: first title highlighted,
        // its indicator shown, page 0.
        dialogPlus.holderView.findViewById<LanguageTextView>(R.id.columnNameTitle).setTextColor(context.resources.getColor(R.color.viewfinder_laser))
        dialogPlus.holderView.findViewById<View>(R.id.columnNameView).visibility = View.VISIBLE
        initEvent()
    }

    private fun initEvent() {
        // Each tab handler highlights its own title, shows only its own indicator view and moves
        // the pager. The pager index must match the page order chosen by ExclPagerAdapter.getItem
        // for the current type.
        dialogPlus.holderView.findViewById<LanguageTextView>(R.id.columnNameTitle).setOnClickListener {
            dialogPlus.holderView.findViewById<LanguageTextView>(R.id.columnNameTitle).setTextColor(context.resources.getColor(R.color.viewfinder_laser))
            dialogPlus.holderView.findViewById<LanguageTextView>(R.id.transCodeTitle).setTextColor(context.resources.getColor(R.color.color_light_black))
            dialogPlus.holderView.findViewById<LanguageTextView>(R.id.barCodeTitle).setTextColor(context.resources.getColor(R.color.color_light_black))
            dialogPlus.holderView.findViewById<View>(R.id.columnNameView).visibility = View.VISIBLE
            dialogPlus.holderView.findViewById<View>(R.id.transCodeView).visibility = View.GONE
            dialogPlus.holderView.findViewById<View>(R.id.barCodeView).visibility = View.GONE
            dialogPlus.holderView.findViewById<CustomViewPager>(R.id.dialogPager).currentItem = 0
        }
        dialogPlus.holderView.findViewById<LanguageTextView>(R.id.transCodeTitle).setOnClickListener {
            dialogPlus.holderView.findViewById<LanguageTextView>(R.id.transCodeTitle).setTextColor(context.resources.getColor(R.color.viewfinder_laser))
            dialogPlus.holderView.findViewById<LanguageTextView>(R.id.columnNameTitle).setTextColor(context.resources.getColor(R.color.color_light_black))
            dialogPlus.holderView.findViewById<LanguageTextView>(R.id.barCodeTitle).setTextColor(context.resources.getColor(R.color.color_light_black))
            dialogPlus.holderView.findViewById<View>(R.id.columnNameView).visibility = View.GONE
            dialogPlus.holderView.findViewById<View>(R.id.transCodeView).visibility = View.VISIBLE
            dialogPlus.holderView.findViewById<View>(R.id.barCodeView).visibility = View.GONE
            dialogPlus.holderView.findViewById<CustomViewPager>(R.id.dialogPager).currentItem = 1
        }
        dialogPlus.holderView.findViewById<LanguageTextView>(R.id.barCodeTitle).setOnClickListener {
            dialogPlus.holderView.findViewById<LanguageTextView>(R.id.barCodeTitle).setTextColor(context.resources.getColor(R.color.viewfinder_laser))
            dialogPlus.holderView.findViewById<LanguageTextView>(R.id.columnNameTitle).setTextColor(context.resources.getColor(R.color.color_light_black))
            dialogPlus.holderView.findViewById<LanguageTextView>(R.id.transCodeTitle).setTextColor(context.resources.getColor(R.color.color_light_black))
            dialogPlus.holderView.findViewById<View>(R.id.columnNameView).visibility = View.GONE
            dialogPlus.holderView.findViewById<View>(R.id.transCodeView).visibility = View.GONE
            dialogPlus.holderView.findViewById<View>(R.id.barCodeView).visibility = View.VISIBLE
            // For type 1 the barcode page sits at index 1, because there is no transcoding page.
            // For other types the handler uses index 2.
            if (type == 1) {
                dialogPlus.holderView.findViewById<CustomViewPager>(R.id.dialogPager).currentItem = 1
            } else {
                dialogPlus.holderView.findViewById<CustomViewPager>(R.id.dialogPager).currentItem = 2
            }

        }
        // Builds a new bean on every press. A press only closes the dialog once a column has been
        // stored and, for types other than 0 and -1, a barcode type has also been stored.
        dialogPlus.holderView.findViewById<LinearLayout>(R.id.confirmLayout).setOnClickListener {
            mExcelDataBean = ExcelDataBean()
            mExcelDataBean!!.excel_data = ArrayList()
            // These keys are reset by show() to -1 and "". A value other than the default means
            // something wrote it while the dialog was open.
            val columnNumber = PreferencesUtils.getInt("excel_data", -1)
            val transcoding_way = PreferencesUtils.getString("transcoding_way","")
            val barcode_type = PreferencesUtils.getString("barcode_type","")
            //实际情况是columnNumber为0也可以
            if(columnNumber != -1){
                // Rows too short for the chosen column are skipped, so list positions can drift
                // from row positions. Example: rows [["Name","Code"],["A","1"],["B","2"]] with
                // column 1 collect ["Code","1","2"].
                for (i in 0..allExcelData.size-1) {
                    if (allExcelData[i] != null && columnNumber >= 0 && columnNumber< allExcelData[i].size){
                        mExcelDataBean!!.excel_data.add(allExcelData[i][columnNumber])
                    }
                }
                // Drops the first collected cell, the header row's entry, unless type is -1. In
                // the example above the result becomes ["1","2"].
                if(mExcelDataBean!!.excel_data.size!=0){
                    if(type != -1){
                        //去导掉名字那一行
                        mExcelDataBean!!.excel_data.removeAt(0)
                    }
                }
                mExcelDataBean!!.column_number = columnNumber
                mExcelDataBean!!.barcode_type = barcode_type
                mExcelDataBean!!.transcoding_way = transcoding_way
                // Types 0 and -1 have no barcode step, so only the other types require
                // barcode_type. Without it, a toast appears and the dialog stays open.
                if(type != 0 && type != -1){
                    if(mExcelDataBean!!.barcode_type == ""){
                        ToastUtils.showToast("app00508")
                        return@setOnClickListener
                    }
                }
                // Closes the dialog before the callback runs, so the receiver starts with the
                // popup already gone.
                dismiss()
                onResult?.onResult(mExcelDataBean?: ExcelDataBean())
            }else{
                ToastUtils.showToast("app00508")
            }
        }
    }

    /**
     * Callback fired once per successful confirm with the assembled bean.
     */
    fun interface OnResult {
        fun onResult(bean: ExcelDataBean)
    }

    /**
     * Stays null until setOnResult is called. Confirm then still closes the dialog, but nobody
     * receives the data.
     */
    private var onResult: OnResult? = null

    fun setOnResult(onResult: OnResult) {
        this.onResult = onResult
    }

    /**
     * Maps the dialog type to pages. Type 0 gets one page (column name). Types 1 and 2 get column
     * name and barcode. Any other type gets column name, transcoding and barcode.
     */
    class ExclPagerAdapter(
            private val fm: FragmentManager,
            private val excelData: List<String>,
            private val type: Int,
            private val columnNameLayout: FrameLayout,
            private val transCodeLayout: FrameLayout,
            private val barCodeLayout: FrameLayout,
            private val viewPager: ViewPager
    ) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {
        /**
         * Builds a fresh fragment on every call, and instantiateItem calls it each time a page is
         * needed. Fragment instances are therefore not reused across calls.
         */
        override fun getItem(position: Int): Fragment {
            if (type == 0) {
                return ExcelColumnNameFragment(excelData, type, columnNameLayout, transCodeLayout, barCodeLayout, viewPager)
            } else if (type == 1 || type == 2) {
                return when (position) {
                    0 -> {
                        ExcelColumnNameFragment(excelData, type, columnNameLayout, transCodeLayout, barCodeLayout, viewPager)
                    }

                    1 -> {
                        ExcelBarCodeNameFragment(if (type == 1) 1 else 2)
                    }

                    else -> {
                        ExcelColumnNameFragment(excelData, type, columnNameLayout, transCodeLayout, barCodeLayout, viewPager)
                    }
                }
            } else {
                return when (position) {
                    0 -> {
                        ExcelColumnNameFragment(excelData, type, columnNameLayout, transCodeLayout, barCodeLayout, viewPager)
                    }

                    1 -> {
                        ExcelTransCodingFragment(columnNameLayout, transCodeLayout, barCodeLayout, viewPager)
                    }

                    else -> {
                        ExcelBarCodeNameFragment(getCheckTypeInImportMode())
                    }
                }
            }
        }

        /**
         * Only detaches the page's view from the pager. The fragment stays in the FragmentManager
         * until instantiateItem removes it by tag.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView((`object` as Fragment).view)
        }

        /**
         * Adds fragments to the manager without a container, then attaches their views to the
         * pager container by hand.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = getItem(position)
            if (!fragment.isAdded) {
                val ft: FragmentTransaction = fm.beginTransaction()
                // Fragments are tagged by class simple name, so any earlier fragment of the same
                // class is removed before the new one is added.
                fm.findFragmentByTag(fragment.javaClass.simpleName)?.let { ft.remove(it) }
                ft.add(fragment, fragment.javaClass.simpleName)
                ft.commit()
                /**
                 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
                 * 会在进程的主线程中，用异步的方式来执行。
                 * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
                 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
                 */
                fm.executePendingTransactions();
            }
            // Requires every page fragment to return a non-null view from onCreateView, or the !!
            // throws. The parent check avoids adding the same view twice.
            if (fragment.getView()!!.getParent() == null) {
                container.addView(fragment.getView())
            }
            return fragment;
        }

        /**
         * Must agree with getItem and with the tab handlers' page indices for each type.
         */
        override fun getCount(): Int {
            if (type == 0) {
                return 1;
            } else if (type == 1 || type == 2) {
                return 2;
            } else {
                return 3;
            }
        }

        /**
         * 用于在导入时获取是哪种情况
         */
        private fun getCheckTypeInImportMode(): Int {
            // Compares the stored transcoding way with the localized text for key "app00121". A
            // match gives mode 1 and anything else gives mode 2, matching the values the two-page
            // layout passes for types 1 and 2.
            return if(PreferencesUtils.getString("transcoding_way", "") == LanguageUtil.findLanguageString("app00121", SuperUtils.getSuperContext())){
                1
            }else{
                2
            }
        }

    }

    companion object {
        /**
         * Held in the companion, so it is shared by all dialog instances; each confirm replaces it
         * with a new bean.
         */
        private var mExcelDataBean: ExcelDataBean? = null
    }

    fun show() {
        // Clears the selections left by any earlier dialog, so confirm cannot pick up a stale
        // column or barcode type.
        PreferencesUtils.put("excel_data", -1)
        PreferencesUtils.put("transcoding_way", "")
        PreferencesUtils.put("barcode_type", "")
        dialogPlus.show()
    }

    /**
     * Private, so the dialog closes itself only from a successful confirm.
     */
    private fun dismiss() {
        dialogPlus.dismiss()
    }
}

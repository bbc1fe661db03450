/*
 * Offers three choices for "transcoding_way" (text, barcode or QR code) and keeps this fragment's
 * view and the host's tab views in step with the choice. Each click handler saves the string that
 * LanguageUtil.findLanguageString returns for its key, colours the chosen row with
 * viewfinder_laser and the others light black, and shows only that row's check image. The host's
 * column-name, transcode and barcode layouts and its ViewPager come in through the constructor and
 * are changed directly. Text hides the barcode tab, while barcode and QR code show it and move the
 * pager to index 2.
 */
package melon.south.com.storelibrary.excel.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.baselibrary.base.BaseFragment
import melon.south.com.storelibrary.R

/**
 * The four views belong to the host, not to this fragment's layout, so each handler's changes land
 * in the host screen.
 */
class ExcelTransCodingFragment(private val columnNameLayout: FrameLayout,
                               private val transCodeLayout: FrameLayout,
                               private val barCodeLayout: FrameLayout,
                               private val viewPager: androidx.viewpager.widget.ViewPager
) : BaseFragment() {

    /**
     * These lookups run when the fragment is constructed, before onViewCreated, so the host
     * layouts must already be inflated. findViewById returns null for an id it cannot find, which
     * is why the later calls use safe-calls.
     */
    var columnNameTitle :LanguageTextView? = columnNameLayout.findViewById<LanguageTextView>(R.id.columnNameTitle)
    var transCodeTitle :LanguageTextView? = transCodeLayout.findViewById<LanguageTextView>(R.id.transCodeTitle)
    var barCodeTitle :LanguageTextView? = barCodeLayout.findViewById<LanguageTextView>(R.id.barCodeTitle)
    var columnNameView :View? = columnNameLayout.findViewById<View>(R.id.columnNameView)
    var transCodeView :View? = transCodeLayout.findViewById<View>(R.id.transCodeView)
    var barCodeView :View? = barCodeLayout.findViewById<View>(R.id.barCodeView)
    override fun getLayoutId(): Int {
        return R.layout.fragment_excel_dialog_transcode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Choosing text only hides barcodeLayout. It leaves the pager page, transCodeTitle and
        // transCodeView unchanged.
        view.findViewById<LinearLayout>(R.id.textLayout).setOnClickListener {
            PreferencesUtils.put(
                "transcoding_way",
                LanguageUtil.findLanguageString("app00120",activity))
            view.findViewById<LanguageTextView>(R.id.text).setTextColor(resources.getColor(R.color.viewfinder_laser))
            view.findViewById<LanguageTextView>(R.id.dimensionalCodeText).setTextColor(resources.getColor(R.color.color_light_black))
            view.findViewById<LanguageTextView>(R.id.qrCodeText).setTextColor(resources.getColor(R.color.color_light_black))
            view.findViewById<ImageView>(R.id.chooseText).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.chooseBarCode).visibility = View.GONE
            view.findViewById<ImageView>(R.id.chooseQRCode).visibility = View.GONE
            barCodeLayout.visibility = View.GONE
        }
        // Barcode selection stores the value for "app00121", dims the transcode tab title and
        // hides its indicator view, then shows and selects the barcode tab.
        view.findViewById<LinearLayout>(R.id.dimensionalCodeLayout).setOnClickListener {
            PreferencesUtils.put(
                "transcoding_way",
                LanguageUtil.findLanguageString("app00121",activity))
            view.findViewById<LanguageTextView>(R.id.text).setTextColor(resources.getColor(R.color.color_light_black))
            view.findViewById<LanguageTextView>(R.id.dimensionalCodeText).setTextColor(resources.getColor(R.color.viewfinder_laser))
            view.findViewById<LanguageTextView>(R.id.qrCodeText).setTextColor(resources.getColor(R.color.color_light_black))

            transCodeTitle?.setTextColor(resources.getColor(R.color.color_light_black))
            transCodeView?.visibility = View.GONE
            //3条码
            barCodeLayout.visibility = View.VISIBLE
            // Page indices start at zero, so 2 is the third page.
            viewPager.setCurrentItem(2)
            barCodeTitle?.setTextColor(resources.getColor(R.color.viewfinder_laser))


            view.findViewById<ImageView>(R.id.chooseText).visibility = View.GONE
            view.findViewById<ImageView>(R.id.chooseBarCode).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.chooseQRCode).visibility = View.GONE
            // The indicator is shown again here because the text handler hides the whole
            // barcodeLayout.
            barCodeView?.visibility = View.VISIBLE
        }

        // The QR choice makes the same tab and pager changes as the barcode choice. It differs
        // only in the stored key, "app00122", and in which row is highlighted.
        view.findViewById<LinearLayout>(R.id.qrCodeLayout).setOnClickListener {
            PreferencesUtils.put(
                "transcoding_way",
                LanguageUtil.findLanguageString("app00122",activity))

            transCodeTitle?.setTextColor(resources.getColor(R.color.color_light_black))
            transCodeView?.visibility = View.GONE
            //3条码
            barCodeLayout.visibility = View.VISIBLE
            viewPager.setCurrentItem(2)
            barCodeTitle?.setTextColor(resources.getColor(R.color.viewfinder_laser))

            view.findViewById<LanguageTextView>(R.id.text).setTextColor(resources.getColor(R.color.color_light_black))
            view.findViewById<LanguageTextView>(R.id.dimensionalCodeText).setTextColor(resources.getColor(R.color.color_light_black))
            view.findViewById<LanguageTextView>(R.id.qrCodeText).setTextColor(resources.getColor(R.color.viewfinder_laser))
            view.findViewById<ImageView>(R.id.chooseText).visibility = View.GONE
            view.findViewById<ImageView>(R.id.chooseBarCode).visibility = View.GONE
            view.findViewById<ImageView>(R.id.chooseQRCode).visibility = View.VISIBLE
            barCodeView?.visibility = View.VISIBLE
        }
    }

    /**
     * Left empty; all listener wiring happens in onViewCreated, where the inflated view is
     * available.
     */
    override fun init(view: View) {

    }

    /**
     * Only delegates to the superclass; there is no state to refresh on resume.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

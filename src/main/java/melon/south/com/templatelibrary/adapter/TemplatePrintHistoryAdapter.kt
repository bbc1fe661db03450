/*
 * Lists print history as a timeline, each row showing the print time trimmed to minutes and
 * content taken from a JSON record. Both helpers turn bad input into an empty string rather than
 * throwing.
 */
package melon.south.com.templatelibrary.adapter

import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.print.draw.print.bean.PrintRecordInfo
import com.ixlebex.appframework_library.common.module.template.PrintHistoryInfo
import com.ixlebex.appframework_library.expand.safeLet
import com.ixlebex.appframework_library.expand.visible
import com.pelvalor.languagelibrary.LanguageTextView
import java.text.SimpleDateFormat
import java.util.Locale
import melon.south.com.templatelibrary.R

class TemplatePrintHistoryAdapter(dataList: List<PrintHistoryInfo> = mutableListOf())
    : BaseQuickAdapter<PrintHistoryInfo, BaseViewHolder>(R.layout.item_template_print_history, dataList) {

    override fun convert(helper: BaseViewHolder, item: PrintHistoryInfo?) {
        item ?: return
        // Texts are set only when both fields are non-null; otherwise the views keep their earlier
        // text.
        safeLet(item.printedTime, item.printedProcess) { printedTime, printedProcess ->
            helper.getView<LanguageTextView>(R.id.printHistoryTime).text = getFormedTime(printedTime)
            helper.getView<LanguageTextView>(R.id.printHistoryContent).text = getFormedContentSrt(printedProcess)
        }

        // The top connector is hidden on the first row and the bottom one on the last; a single
        // entry shows neither.
        val ivLineTop = helper.getView<View>(R.id.v_line_top)
        ivLineTop.visible(helper.adapterPosition != 0, false)
        val ivLineBottom = helper.getView<View>(R.id.v_line_bottom)
        ivLineBottom.visible(helper.adapterPosition != data.size - 1)
    }


    /**
     * Parses with seconds and reformats without them, so 14:05:37 becomes 14:05; anything not
     * matching the pattern yields "".
     */
    internal fun getFormedTime(timeStr: String?): String {
        return try {
            val oldSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val newSdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val oldFormatTime = oldSdf.parse(timeStr)
            newSdf.format(oldFormatTime)
        } catch (e: Exception) {
            ""
        }

    }

    internal fun getFormedContentSrt(printProcessStr: String?): String {
        var result = ""
        //显示内容转换
        try {
            // Null, empty or malformed JSON falls back to parsing an empty string.
            val parseObject = try {
                if (printProcessStr.isNullOrEmpty())
                    JSON.parseObject("", PrintRecordInfo::class.java)
                else JSON.parseObject(printProcessStr, PrintRecordInfo::class.java)
            } catch (e1: JSONException) {
                JSON.parseObject("", PrintRecordInfo::class.java)
            }
            // A null parse result or display info gives "", as does any other exception, which is
            // logged.
            result = parseObject?.getDisplayInfo()?.run {
                this
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}

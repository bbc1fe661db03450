/*
 * Builds and shows a dialog that collects rollback reasons: one checkbox per entry of
 * checkBoxReasonList plus a free-text field capped at 100 characters. The content view is the
 * shared state. Each checkbox change rebuilds the list of checked labels, and each text change
 * copies the field's text, and both are stored as tags on that view. The negative button reads
 * both tags back and hands them to leftTextCallBack as a pair, while the positive button only
 * calls rightTextCallBack. show() inflates the view through generateContentView before either
 * button can run.
 */
package melon.south.com.baselibrary.util

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlebex.appframework_library.dialog.CustomDialog
import com.pelvalor.languagelibrary.LanguageCheckBox

import melon.south.com.baselibrary.R

/**
 * 类描述：回滚版本
 *
 */
class RollBackVersionDialog(var activity: Activity,
                            var title: String = "app01136",
                            var checkBoxReasonList: List<String>,
                            var subTitle: String = "app01135",
                            var otherReasonHint: String = "app01132",
                            var leftText: String = "app01133",
                            var rightText: String = "app01134",
                            var leftTextCallBack: ((reason: Pair<List<String>, String>) -> Unit)?,
                            var rightTextCallBack: (() -> Unit)? = null) {

  /**
   * Replaced by a freshly inflated view on every show() call; the button handlers read their tags
   * from whichever view was inflated last.
   */
  private var mContentView: View? = null

  fun show() {
    CustomDialog.Builder(activity)
        .setTitle("app01133")
        .setContentView(generateContentView())
        .setNegativeButton(leftText) { dialog, _ ->
          dialog.dismiss()
          /**找出checkBoxList里面选中的数据，回传给外面*/
          val checkBoxReasons = mutableListOf<String>()
          var otherReason = ""
          try {
            // If no checkbox was ever toggled the tag is null, the cast throws, and the catch
            // leaves the list empty.
            checkBoxReasons.addAll(mContentView?.getTag(CHECK_BOX_REASON_LIST_TAG) as ArrayList<String>)
          } catch (e: Exception) {
          }
          try {
            // Stays empty if the field was never edited, because the tag is then null and the cast
            // fails.
            otherReason = mContentView?.getTag(CUSTOM_OTHER_REASON_TAG) as String
          } catch (e: Exception) {
          }
          // Runs after dismissal; the callback may be null, in which case the selections are
          // dropped.
          leftTextCallBack?.invoke(Pair(checkBoxReasons, otherReason))
        }
        .setPositiveButton(rightText) { dialog, _ ->
          dialog.dismiss()
          rightTextCallBack?.invoke()
        }
        .create().show()

  }

  /**生成自定义视图
   * 基础CheckBox列表
   * 其他原因输入框（自定义）*/
  private fun generateContentView(): View? {
    mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_roll_back_version, null)
    mContentView?.run {
      findViewById<TextView>(R.id.contentTitle).text = title
      val llCheckBoxReason = findViewById<LinearLayout>(R.id.contentReasonList)
      // Boxes are appended in list order, and duplicate strings produce separate boxes.
      checkBoxReasonList.forEach { it ->
        val checkBox = LanguageCheckBox(activity)
        checkBox.text = it
        checkBox.isChecked = false
        checkBox.textSize = 16f
        checkBox.setTextColor(Color.parseColor("#ff666666"))
        // Rescans every child instead of tracking the one that changed, so the tag always holds
        // the current checked set in on-screen order. With reasons [A, B, C], checking C and then
        // A stores [A, C].
        checkBox.setOnCheckedChangeListener { _, _ ->
          val checkBoxReasons = mutableListOf<String>()
          val childCount = llCheckBoxReason.childCount
          if (childCount > 0) {
            for (i in 0 until childCount) {
              val childView = llCheckBoxReason.getChildAt(i)
              // Only LanguageCheckBox children are counted, so any other view placed in the
              // container is skipped.
              if (childView is LanguageCheckBox && childView.isChecked) {
                checkBoxReasons.add(childView.text.toString())
              }
            }
          }
          mContentView?.setTag(CHECK_BOX_REASON_LIST_TAG, checkBoxReasons)
        }
        llCheckBoxReason.addView(checkBox)
      }
      findViewById<EditText>(R.id.contentOtherReason).run {
        // 输入内容限制在100个字符以内
        this.addTextChangedListener(object : TextWatcher {
          override fun afterTextChanged(s: Editable?) {
            // The cursor is read before setText, because replacing the text moves it.
            val selectionEnd = Selection.getSelectionEnd(this@run.text)
            val temp = s.toString()
            val len = temp.length
            // Example: a paste that brings the text to 130 characters with the cursor at 130 keeps
            // the first 100, and the cursor is clamped to 100.
            if (len > 100) {
              val limitedText = s.toString().substring(0, 100)
              this@run.setText(limitedText)
              var selEndIndex = selectionEnd
              if (selEndIndex > limitedText.length) {
                selEndIndex = limitedText.length
              }
              Selection.setSelection(this@run.text as Spannable, selEndIndex)
            }
          }
          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        this.hint = otherReasonHint
        // The limiter above is registered first, so by the time this runs the field's current
        // text is already trimmed.
        this.addTextChangedListener(object : TextWatcher {
          override fun afterTextChanged(s: Editable?) {
            mContentView?.setTag(CUSTOM_OTHER_REASON_TAG, this@run.text.toString())
          }

          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
      }
      findViewById<TextView>(R.id.contentBottomTitle).text = subTitle
    }
    return mContentView
  }

  /**
   * View-tag keys that pass selections from the listeners to the negative-button handler.
   */
  companion object {
    private const val CHECK_BOX_REASON_LIST_TAG: Int = 722400514
    private const val CUSTOM_OTHER_REASON_TAG: Int = -1740279436
  }

}

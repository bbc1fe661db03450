/*
 * Runs one bottom-anchored input dialog that edits the content of the selected drawing element.
 * showInputDialog takes a snapshot of the element's value, builds the dialog if none exists, and
 * picks one of three layouts: flow rule, text with header, or plain text. Each layout adds text
 * watchers that write every edit into the element, or into the element it mirrors, and tell the
 * matching menu-bar listener. On dismiss, or when updateInputDialogIfNecessary switches the open
 * dialog to another element, the snapshot is compared with the current value and any change is
 * recorded through DrawItemActionManager. inputDialog, currentItemView and the before-snapshots
 * are shared by all these paths.
 */
package com.melbebex.print.draw.dialog

import android.app.Activity
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.action.DrawItemActionManager
import com.melbebex.print.draw.manager.action.FlowInputInfo
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.view.ForbidEmojiLanguageEditText
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.text.TextItemView
import com.ixlebex.appframework_library.dialog.DialogFactory
import com.ixlebex.appframework_library.expand.addAfterTextChangedx
import com.ixlebex.appframework_library.expand.addOnTextChanged
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.utiliylibray.util.closeKeyboard
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.LanguageTextView

/**
 * The constructor view's context is cast to Activity both for the keyboard listener and for the
 * dialog builder, so the view must belong to an Activity.
 */
class InputDialogHandler(private val view: View) : View.OnClickListener {

    /**
     * Optional callbacks run after each accepted edit so a menu bar can show the new value. The QR
     * code and flow ones are cleared on every dismiss, so callers must set them again before the
     * next show. The text and barcode ones are kept.
     */
    var updateTextMenuBarListener: OnUpdateTextMenuBarListener? = null
    var updateBarcodeMenuBarListener: OnUpdateBarcodeMenuBarListener? = null
    var updateQrCodeMenuBarListener: OnUpdateQrCodeMenuBarListener? = null
    var updateFlowMenuBarListener: OnUpdateFlowMenuBarListener? = null
    /**
     * Null until the first show and again after each dismiss, so every show after a dismiss builds
     * a fresh dialog.
     */
    internal var inputDialog: DialogFactory.Holder? = null
    /**
     * The element being edited. showInputDialog stores the element it was given, while
     * updateInputDialogIfNecessary stores its mirror source. The record methods resolve the mirror
     * themselves either way.
     */
    internal var currentItemView: BaseItemView? = null
    /**
     * The watchers are kept so they can be removed before the fields are refilled by code.
     * Otherwise the refill would write back into the element, and each rebind would stack another
     * watcher.
     */
    private var textWatcher: TextWatcher? = null
    private var contentWatcher: TextWatcher? = null
    internal var titleWatcher: TextWatcher? = null
    private var prefixTextWatcher: TextWatcher? = null
    private var suffixTextWatcher: TextWatcher? = null
    private var initialTextWatcher: TextWatcher? = null
    private var stepTextWatcher: TextWatcher? = null
    /**
     * The getItemValue result taken when editing of the current element starts. It is compared at
     * dismiss or on a switch to decide whether a change is recorded.
     */
    private var beforeValue: String
    /**
     * The five flow fields as they were when editing started, or null for non-flow elements. While
     * it is null, recordChangeFlowInput records nothing.
     */
    private var beforeFlowInputInfo: FlowInputInfo? = null
    var inputDialogShowStatusListener: OnInputDialogShowStatusListener? = null

    init {
        // A keyboard height of 0 means the soft keyboard was hidden. Dismissing here runs the
        // dismiss listener, so hiding the keyboard also ends editing and records the change.
        KeyboardUtils.registerSoftInputChangedListener(view.context as Activity) { height ->
            if (height == 0) {
                //键盘显示状态发生变化
                inputDialog?.dismiss()
            }
        }
        beforeValue = ""
    }

    /**
     * targetView only chooses which field gets focus: a flow field's layout id, or the title view
     * in the header layout. The snapshot is taken from itemView before it becomes currentItemView.
     */
    fun showInputDialog(itemView: BaseItemView, targetView: View? = null) {
        val originValue = getItemValue(itemView)
        beforeValue = originValue
        beforeFlowInputInfo = if (itemView is FlowItemView) {
            // The third FlowInputInfo value is startIndex, and recordChangeFlowInput later
            // compares it as textStartNum.
            FlowInputInfo(itemView.textBefore, itemView.textAfter, itemView.startIndex, itemView.fixLength, itemView.textStep)
        } else {
            null
        }
        currentItemView = itemView

        // The dialog is built once and reused while it stays open. Later calls only change its
        // layout and values.
        if (inputDialog == null) {
            inputDialog = DialogFactory.newBuild(view.context as Activity)
                    .setLayout(R.layout.dialog_input)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.BOTTOM)
                    .setFlag(32)
                    .create()
            // Clearing the dim flag leaves the canvas behind the dialog at full brightness while
            // editing.
            inputDialog?.dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            // The change is recorded before currentItemView is cleared, because the record methods
            // read currentItemView. It passes true so that table cell edits are recorded only
            // here. The input field's tag, set in updateInputText, lets an edited table reset its
            // cell-edit state.
            inputDialog?.setOnDismissListener {
                LogUtils.e("input dialog dismiss")
                when (val current = currentItemView) {
                    is FlowItemView -> {
                        recordChangeFlowInput(current)
                    }
                    else -> {
                        recordChangeItemValueIfNecessary(true)
                    }
                }
                currentItemView = null
                val inputEditText = inputDialog?.view?.findViewById<LanguageEditText>(R.id.inputEditText)
                (inputEditText?.tag as? TableItemView)?.resetEditTableCellInfo()
                // Nulling the dialog drops its views and watchers, so the next show starts clean.
                inputDialog = null
                updateQrCodeMenuBarListener = null
                updateFlowMenuBarListener = null
            }
        }

        inputDialog?.let {
            // The layout is filled before show so the dialog opens with the right fields and
            // values. The show-status listener is told only after show.
            setInputDialogLayout(itemView, targetView)
            it.show()
            inputDialogShowStatusListener?.inputDialogShowStatus()
        }
    }

    /**
     * Flow elements are checked first, then text elements with imported Excel data. Everything
     * else, such as barcode, QR code, table or plain text, gets the single-field layout.
     */
    private fun setInputDialogLayout(itemView: BaseItemView, target: View?) {
        //根据类型判断展示哪种弹窗
        if (itemView is FlowItemView) {
            setInputFlowRuleLayout(itemView, target)
        } else if (itemView is TextItemView && itemView.hasImportExcel()) {
            setInputTextWithHeaderLayout(itemView, target)
        } else {
            setInputTextLayout(itemView)
        }
    }

    private fun setInputFlowRuleLayout(flowItemView: FlowItemView, target: View?) {
        val ruleLayout = inputDialog!!.getView<View>(R.id.inputFlowRuleLayout)
        val textLayout = inputDialog!!.getView<View>(R.id.inputTextLayout)

        ruleLayout.visibility = View.VISIBLE
        textLayout.visibility = View.GONE

        val prefixEditText = inputDialog!!.getView<EditText>(R.id.prefixEditText)
        val suffixEditText = inputDialog!!.getView<EditText>(R.id.suffixEditText)
        val initialEditText = inputDialog!!.getView<EditText>(R.id.initialEditText)
        val stepEditText = inputDialog!!.getView<EditText>(R.id.stepEditText)

        // Any target id other than the four flow field layouts leaves no field focused and opens
        // no keyboard.
        val focusEditText = when (target?.id) {
            R.id.prefixLayout -> prefixEditText
            R.id.suffixLayout -> suffixEditText
            R.id.initialLayout -> initialEditText
            R.id.stepLayout -> stepEditText
            else -> null
        }

        if (focusEditText != null) {
            // The 100 ms delay makes the keyboard request run after the dialog's show call, which
            // happens once this method returns.
            focusEditText.postDelayed({
                KeyboardUtils.showSoftInput(focusEditText)
            }, 100)
        }

        focusEditText?.let {
            //设置光标位置和点击
            if (it.text.toString().isNotEmpty()) {
                it.setSelection(it.text.length)
            }
        }
        val target =
                //如果是镜像数据，则更改主数据，否则改自己数据
                if (flowItemView.isMirrorItem() && flowItemView.mirrorItemView != null) {
                    flowItemView.mirrorItemView
                } else {
                    flowItemView
                }
        if (target != null) {
            //刷新文本内容
            updateInputFlowRule(target as FlowItemView)
        }
    }

    private fun updateInputFlowRule(flowItemView: FlowItemView) {
        val prefixEditText = inputDialog!!.getView<EditText>(R.id.prefixEditText)
        val suffixEditText = inputDialog!!.getView<EditText>(R.id.suffixEditText)
        val initialEditText = inputDialog!!.getView<EditText>(R.id.initialEditText)
        val stepEditText = inputDialog!!.getView<EditText>(R.id.stepEditText)

        // The watchers are removed before setText so that filling the fields does not run the
        // validation and write back into the element. New watchers are added at the end.
        prefixEditText.removeTextChangedListener(prefixTextWatcher)
        suffixEditText.removeTextChangedListener(suffixTextWatcher)
        initialEditText.removeTextChangedListener(initialTextWatcher)
        stepEditText.removeTextChangedListener(stepTextWatcher)

        prefixEditText.setText(ForbidEmojiLanguageEditText.filterEmoji(flowItemView.textBefore))
        suffixEditText.setText(ForbidEmojiLanguageEditText.filterEmoji(flowItemView.textAfter))
        initialEditText.setText(ForbidEmojiLanguageEditText.filterEmoji(flowItemView.textStartNum))
        stepEditText.setText(ForbidEmojiLanguageEditText.filterEmoji(flowItemView.textStep.toString()))

        // Validates the field that changed. A rejected value restores the stored one and shows a
        // toast. That restoring setText runs this block again with the stored text, which then
        // passes and is stored unchanged. An accepted value updates the element, its preview and
        // the flow menu bar.
        fun getCallBlock(view: TextView) {
            val id = view.id
            val text = view.text.toString()
            when (id) {
                R.id.prefixEditText -> {
                    // Prefix and suffix are limited to 15 characters, but a stored value that is
                    // already longer may only keep or reduce its length. For example, with 20
                    // stored characters, typing a 21st is reverted and deleting to 19 is accepted.
                    if (flowItemView.textBefore.length > 15) {//原数据已经超过15字符
                        if (text.length > flowItemView.textBefore.length) {
                            view.setText(flowItemView.textBefore)
                            ToastUtils.showToast("app01071")
                        } else {//虽然超过15字符了，但是输入的内容没有超过原来的
                            flowItemView.textBefore = text
                            flowItemView.updateCurrentText()
                            flowItemView.updateReviewImage()
                            updateFlowMenuBarListener?.updateFlowMenuBar(flowItemView)
                        }
                    } else if (text.length > 15) {//输入超过15字符的限制
                        view.setText(flowItemView.textBefore)
                        ToastUtils.showToast("app01071")
                    } else {//在15字符限制内
                        flowItemView.textBefore = text
                        flowItemView.updateCurrentText()
                        flowItemView.updateReviewImage()
                        updateFlowMenuBarListener?.updateFlowMenuBar(flowItemView)
                    }
                }
                R.id.suffixEditText -> {
                    if (flowItemView.textAfter.length > 15) {//原数据已经超过15字符
                        if (text.length > flowItemView.textAfter.length) {
                            view.setText(flowItemView.textAfter)
                            ToastUtils.showToast("app01071")
                        } else {//虽然超过15字符了，但是输入的内容没有超过原来的
                            flowItemView.textAfter = text
                            flowItemView.updateCurrentText()
                            flowItemView.updateReviewImage()
                            updateFlowMenuBarListener?.updateFlowMenuBar(flowItemView)
                        }
                    } else if (text.length > 15) {//输入超过15字符的限制
                        view.setText(flowItemView.textAfter)
                        ToastUtils.showToast("app01071")
                    } else {
                        flowItemView.textAfter = text
                        flowItemView.updateCurrentText()
                        flowItemView.updateReviewImage()
                        updateFlowMenuBarListener?.updateFlowMenuBar(flowItemView)
                    }
                }
                R.id.initialEditText -> {
                    // The start number allows up to 8 characters. Its typed length becomes
                    // fixLength, with a minimum of 1. For example, "007" stores "007" with
                    // fixLength 3, and an empty field stores "0" with fixLength 1.
                    if (text.length > 8) {
                        initialEditText.setText(flowItemView.textStartNum)
                        initialEditText.setSelection(view.text.length)
                        ToastUtils.showToast("app01070")
                    } else {
                        flowItemView.textStartNum = if (text.isEmpty()) "0" else text
                        flowItemView.fixLength = text.length
                        //flow能从0开始，此时的长度是0，但是固定长度应至少为1
                        if (flowItemView.fixLength <= 0) {
                            flowItemView.fixLength = 1
                        }
                        flowItemView.updateCurrentText()
                        flowItemView.updateReviewImage()
                        updateFlowMenuBarListener?.updateFlowMenuBar(flowItemView)
                    }
                }
                R.id.stepEditText -> {
                    // The step must be at most 4 characters and at most 1000, and an empty field
                    // means 1. For example, "1001" has 4 characters but is over 1000, so it is
                    // reverted, while "999" is accepted. A stored step already past the limit may
                    // only keep or reduce its length.
                    if (flowItemView.textStep.toString().length > 4 || flowItemView.textStep > 1000) {
                        //此时值已经超过最大
                        if (text.length > flowItemView.textStep.toString().length) {
                            view.setText(flowItemView.textStep.toString())
                            ToastUtils.showToast("app01072")
                        } else {
                            //虽然超过4字符了，但是输入的内容没有超过原来的
                            flowItemView.textStep =
                                    if (text.isEmpty()) 1 else text.trim()
                                        .toLong()
                            flowItemView.updateCurrentText()
                            flowItemView.updateReviewImage()
                            updateFlowMenuBarListener?.updateFlowMenuBar(flowItemView)
                        }
                    } else if (text.length > 4 || (text.isNotEmpty() && text.toLong() > 1000L)) {
                        view.setText(flowItemView.textStep.toString())
                        ToastUtils.showToast("app01072")
                    } else {//在限制内
                        flowItemView.textStep =
                                if (text.isEmpty()) 1 else text.toLong()
                        flowItemView.updateCurrentText()
                        flowItemView.updateReviewImage()
                        updateFlowMenuBarListener?.updateFlowMenuBar(flowItemView)
                    }
                }
            }
        }

        // The watchers are stored so the next call to updateInputFlowRule can remove them before
        // refilling.
        prefixTextWatcher = prefixEditText.addAfterTextChangedx {
            getCallBlock(prefixEditText)
        }
        suffixTextWatcher = suffixEditText.addAfterTextChangedx {
            getCallBlock(suffixEditText)
        }
        initialTextWatcher = initialEditText.addAfterTextChangedx {
            getCallBlock(initialEditText)
        }
        stepTextWatcher = stepEditText.addAfterTextChangedx {
            getCallBlock(stepEditText)
        }
    }

    private fun setInputTextLayout(itemView: BaseItemView) {

        inputDialog!!.let {
            val textLayout = it.getView<View>(R.id.inputTextLayout)
            val ruleLayout = it.getView<View>(R.id.inputFlowRuleLayout)

            textLayout.visibility = View.VISIBLE
            ruleLayout.visibility = View.GONE
            val inputEditText = it.getView<LanguageEditText>(R.id.inputEditText)
            inputEditText.postDelayed({
                KeyboardUtils.showSoftInput(inputEditText)
            }, 100)

            val tvFinish = it.getView<LanguageTextView>(R.id.inputEditConfirm)
            // The confirm button goes to onClick, which dismisses the dialog and so records the
            // change.
            tvFinish.setOnClickListener(this)

            val target =
                //如果是镜像数据，则更改主数据，否则改自己数据
                if (itemView.isMirrorItem() && itemView.mirrorItemView != null) {
                    itemView.mirrorItemView
                } else {
                    itemView
                }
            if (target != null) {
                //刷新文本内容
                updateInputText(target)
            }

        }
    }

    private fun updateInputText(itemView: BaseItemView) {
        val inputEditText = inputDialog!!.getView<LanguageEditText>(R.id.inputEditText)
        textWatcher?.let {
            inputEditText.removeTextChangedListener(it)
        }
        // The tag records which element the field is showing. The dismiss listener reads it to
        // reset a table's cell editing, and updateExcelContentIfNecessary reads it to refresh only
        // that element.
        inputEditText.tag = itemView
        when (itemView) {
            is TextItemView -> {
                // While the element shows its hint, the field starts empty so the hint text is
                // never edited as content. This matches getItemValue, which treats a hint-showing
                // element as "".
                if (itemView.isTextShowHint()) {
                    inputEditText.setText("")
                } else {
                    inputEditText.setText(ForbidEmojiLanguageEditText.filterEmoji(itemView.currentText))
                }
            }
            is BarcodeItemView -> {
                inputEditText.setText(ForbidEmojiLanguageEditText.filterEmoji(itemView.content))
            }
            is QrCodeItemView -> {
                inputEditText.setText(ForbidEmojiLanguageEditText.filterEmoji(itemView.content))
            }
            is TableItemView -> {
                inputEditText.setText(ForbidEmojiLanguageEditText.filterEmoji(itemView.currentText))
            }
        }
        if (inputEditText.text != null && inputEditText.text.toString().isNotEmpty()) {
            //设置光标位置和点击
            inputEditText.setSelection(inputEditText.text.toString().length)
        }

        // Runs on every character change, so the element and its preview stay in step with typing.
        // The plain layout never calls updateTextMenuBarListener; only the header layout does.
        textWatcher = inputEditText.addOnTextChanged { _, _, _, _ ->
            when (itemView) {
                is TextHandler -> {
                    itemView.currentText = inputEditText.text.toString()
                    itemView.updateReviewImage()
                    // Mirror relayout is posted so it runs after this change has been applied.
                    itemView.post { itemView.relayoutMirrorItem() }
                    if (itemView is ImportHandler) {
                        itemView.updateExcelChangeRecordIfNecessary(itemView.currentText)
                    }
                }
                is BarcodeItemView -> {
                    // The barcode listener is told the new text before the element's content is
                    // set and its image redrawn.
                    updateBarcodeMenuBarListener?.updateBarcodeMenuBar(inputEditText.text.toString())
                    itemView.content = inputEditText.text.toString()
                    itemView.updateExcelChangeRecordIfNecessary(itemView.content)
                    itemView.setBitmap()
                }
                is QrCodeItemView -> {
                    val content = inputEditText.text.toString()
                    updateQrCodeMenuBarListener?.updateQrCodeMenuBar(content)
                    itemView.content = content
                    itemView.updateExcelChangeRecordIfNecessary(itemView.content)
                    itemView.updateBitmap()
                }
            }
        }
    }

    /**
     * Used for text elements with imported Excel data. The layout shows an editable title above
     * the content, and a target whose id is tv_content_title puts the keyboard on the title
     * instead of the content.
     */
    private fun setInputTextWithHeaderLayout(itemView: BaseItemView, target: View?) {
        inputDialog!!.let {
            val textLayout = it.getView<View>(R.id.inputTextLayout)
            val textWithHeaderLayout = it.getView<View>(R.id.inputTextWithHeaderLayout)
            val ruleLayout = it.getView<View>(R.id.inputFlowRuleLayout)

            textWithHeaderLayout.visible()
            textLayout.gone()
            ruleLayout.gone()
            val inputEditTitle = it.getView<LanguageEditText>(R.id.inputContentTitle)
            val inputEditText = it.getView<LanguageEditText>(R.id.inputContent)

            if (target?.id == R.id.tv_content_title) {
                inputEditTitle.postDelayed({
                    KeyboardUtils.showSoftInput(inputEditTitle)
                }, 100)
            } else {
                inputEditText.postDelayed({
                    KeyboardUtils.showSoftInput(inputEditText)
                }, 100)
            }

            val tvFinish = it.getView<LanguageTextView>(R.id.inputConfirm2)
            tvFinish.setOnClickListener(this)

            val target =
                //如果是镜像数据，则更改主数据，否则改自己数据
                if (itemView.isMirrorItem() && itemView.mirrorItemView != null) {
                    itemView.mirrorItemView
                } else {
                    itemView
                }
            if (target != null) {
                //刷新文本内容
                updateInputTextWithHeader(target)
            }

        }
    }

    private fun updateInputTextWithHeader(itemView: BaseItemView) {
        // Only TextItemView has a title, so any other element leaves the fields untouched.
        if (itemView is TextItemView) {
            val inputEditTitle = inputDialog!!.getView<LanguageEditText>(R.id.inputContentTitle)
            val inputEditText = inputDialog!!.getView<LanguageEditText>(R.id.inputContent)

            titleWatcher?.let { inputEditTitle.removeTextChangedListener(it) }
            contentWatcher?.let { inputEditText.removeTextChangedListener(it) }


            inputEditTitle.tag = itemView
            inputEditText.tag = itemView
            if (itemView.isTextShowHint()) {
                inputEditText.setText("")
            } else {
                inputEditText.setText(ForbidEmojiLanguageEditText.filterEmoji(itemView.currentText))
            }

            // A blank stored title does not overwrite what the title field already holds.
            if (!itemView.contentTitle.isNullOrBlank()) {
                inputEditTitle.setText(ForbidEmojiLanguageEditText.filterEmoji(itemView.contentTitle ?: ""))
            }

            if (inputEditText.text != null && inputEditText.text.toString().isNotEmpty()) {
                //设置光标位置和点击
                inputEditText.setSelection(inputEditText.text.toString().length)
            }
            if (inputEditTitle.text != null && inputEditTitle.text.toString().isNotEmpty()) {
                //设置光标位置和点击
                inputEditTitle.setSelection(inputEditTitle.text.toString().length)
            }
            // Content edits update currentText, the preview and any Excel change record on every
            // character change.
            contentWatcher = inputEditText.addOnTextChanged { _, _, _, _ ->
                //首先设置当前值
                itemView.currentText = inputEditText.text.toString()
                itemView.updateReviewImage()

                //处理Excel
                if (itemView is ImportHandler) {
                    itemView.updateExcelChangeRecordIfNecessary(itemView.currentText)
                }

                updateTextMenuBarListener?.updateTextMenuBar(itemView)
            }
            // Titles are limited to 100 characters. For example, pasting 101 characters restores
            // the stored contentTitle.
            titleWatcher = inputEditTitle.addAfterTextChangedx {
                val title = inputEditTitle.text.toString()

                if (title.length > 100) {
                    // The watcher removes itself before restoring the text so the setText does not
                    // run this block again, then adds itself back.
                    inputEditTitle.removeTextChangedListener(titleWatcher)
                    ToastUtils.showToast("app01404")
                    inputEditTitle.setText(itemView.contentTitle ?: "")
                    inputEditTitle.setSelection(inputEditTitle.text?.length ?: 0)
                    inputEditTitle.addTextChangedListener(titleWatcher)
                } else {
                    // freshContentTitle receives every accepted change, including an empty title.
                    itemView.freshContentTitle(title)
                    itemView.updateReviewImage()

                    updateTextMenuBarListener?.updateTextMenuBar(itemView)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Both confirm buttons, in the plain and header layouts, end up here.
        handleInputTextConfirm()
    }

    private fun handleInputTextConfirm() {
        // The keyboard is closed before dismissing, and the dismiss listener then records the
        // change.
        closeKeyboard(inputDialog?.view)
        inputDialog?.dismiss()
    }

    interface OnUpdateTextMenuBarListener {
        fun updateTextMenuBar(textItemView: TextItemView)
    }

    interface OnUpdateBarcodeMenuBarListener {
        fun updateBarcodeMenuBar(barcode: String)
    }

    interface OnUpdateQrCodeMenuBarListener {
        fun updateQrCodeMenuBar(content: String)
    }

    interface OnUpdateFlowMenuBarListener {
        fun updateFlowMenuBar(flowItemView: FlowItemView)
    }

    /**
     * Called after each show of the dialog.
     */
    interface OnInputDialogShowStatusListener {
        fun inputDialogShowStatus()
    }

    /**
     * Does nothing while no dialog is open. Otherwise it records the pending change of the
     * previous element, with isDismiss false so table cells are not recorded here. It then takes a
     * new snapshot for the new element, or its mirror source, and rebinds the fields.
     */
    fun updateInputDialogIfNecessary(itemView: BaseItemView) {
        if (inputDialog != null) {
            when (currentItemView) {
                is FlowItemView -> recordChangeFlowInput(currentItemView as FlowItemView)
                else -> recordChangeItemValueIfNecessary(false)
            }

            val target =
                //如果是镜像数据，则更改主数据，否则改自己数据
                if (itemView.isMirrorItem() && itemView.mirrorItemView != null) {
                    itemView.mirrorItemView
                } else {
                    itemView
                }
            if (target != null) {
                beforeValue = getItemValue(target)
                beforeFlowInputInfo = if (target is FlowItemView) {
                    FlowInputInfo(target.textBefore, target.textAfter, target.startIndex, target.fixLength, target.textStep)
                } else {
                    null
                }
                currentItemView = target
                // The header layout is always hidden on a switch, so a text element with Excel
                // data is shown in the plain single-field layout.
                inputDialog!!.getView<View>(R.id.inputTextWithHeaderLayout).gone()
                if (currentItemView is FlowItemView) {
                    //流水号
                    inputDialog!!.getView<View>(R.id.inputFlowRuleLayout).visible()
                    inputDialog!!.getView<View>(R.id.inputTextLayout).gone()
                    updateInputFlowRule(target as FlowItemView)
                } else {
                    inputDialog!!.getView<View>(R.id.inputTextLayout).visible()
                    inputDialog!!.getView<View>(R.id.inputFlowRuleLayout).gone()
                    updateInputText(target)
                }
            }

        }
    }

    /**
     * 若输入框关闭且值改变, 记录变更
     */
    internal fun recordChangeItemValueIfNecessary(isDismiss: Boolean) {
        // Records a change only when an element is set, its value differs from beforeValue, and
        // its parent is an ItemDecorView. For example, a text element going from "abc" to "abd"
        // records the values "abc" and "abd".
        currentItemView?.let {

            val target =
                //如果是镜像数据，则更改主数据，否则改自己数据
                if (it.isMirrorItem() && it.mirrorItemView != null) {
                    it.mirrorItemView
                } else {
                    it
                }

            target?.let { item ->
                val parent = item.parent as? ItemDecorView
                val value = getItemValue(item)

                if (beforeValue == value || parent == null) {
                    //值没发生改变
                    return
                }

                when (item) {
                    is TextItemView -> {
                        //处理文本改变
                        DrawItemActionManager.recordChangeTextValue(arrayListOf(parent), beforeValue, value)
                    }
                    is BarcodeItemView -> {
                        //处理条形码改变
                        DrawItemActionManager.recordChangeBarcodeValue(arrayListOf(parent), beforeValue, value)
                    }
                    is QrCodeItemView -> {
                        //处理二维码改变
                        DrawItemActionManager.recordChangeQrCodeValue(arrayListOf(parent), beforeValue, value)
                    }
                    is TableItemView -> {
                        // A table cell is recorded only on dismiss and only while the table is
                        // selected. If no cell is being edited, the elvis return skips the record.
                        if (isDismiss) {
                            //处理表格改变
                            if (item.isSelected) {
                                DrawItemActionManager.recordChangeTableCellValue(arrayListOf(parent),
                                    arrayListOf(item.tableCellListenerHandler.editTextTableCell?.id_2 ?: return), beforeValue, value)
                            }

                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }


    /**
     * 若输入框关闭且值改变, 记录变更
     */
    internal fun recordChangeFlowInput(flowItemView: FlowItemView) {
        // Compares the five flow fields with beforeFlowInputInfo and records both snapshots only
        // if at least one field differs.
        val target =
            //如果是镜像数据，则更改主数据，否则改自己数据
            if (flowItemView.isMirrorItem() && flowItemView.mirrorItemView != null) {
                flowItemView.mirrorItemView
            } else {
                flowItemView
            }

        (target as? FlowItemView)?.let { item ->
            val parent = item.parent as? ItemDecorView ?: return
            val afterFlowInputInfo = FlowInputInfo(item.textBefore, item.textAfter, item.startIndex, item.fixLength, item.textStep)
            beforeFlowInputInfo?.let { before ->
                if (before.textBefore == afterFlowInputInfo.textBefore &&
                    before.textAfter == afterFlowInputInfo.textAfter &&
                    before.textStartNum == afterFlowInputInfo.textStartNum &&
                    before.fixLength == afterFlowInputInfo.fixLength &&
                    before.textStep == afterFlowInputInfo.textStep
                ) {
                    //值没发生改变
                    return
                }
                DrawItemActionManager.recordChangeFlowInput(arrayListOf(parent), before, afterFlowInputInfo)
            }
        }

    }


    /**
     * Records a table cell change only while this table is the element being edited and its value
     * differs from beforeValue. beforeValue is not updated here.
     */
    fun recordChangeTableCellValueIfNecessary(tableItemView: TableItemView) {
        if (isTableEditStatus(tableItemView)) {
            val value = getItemValue(tableItemView)
            if (beforeValue != value) {
                val parent = tableItemView.parent as? ItemDecorView ?: return
                //处理表格改变
                DrawItemActionManager.recordChangeTableCellValue(
                    arrayListOf(parent),
                    arrayListOf(tableItemView.tableCellListenerHandler.editTextTableCell?.id_2 ?: return),
                    beforeValue,
                    value
                )
            }
        }
    }

    //判断该table是否处于编辑状态
    fun isTableEditStatus(tableItemView: TableItemView) =
        tableItemView.id_2 == currentItemView?.id_2

    /**
     * Gives the string compared against beforeValue. A hint-showing text element counts as "".
     * Elements of any other type, flow included, always give "", so this comparison never finds a
     * change for them.
     */
    private fun getItemValue(itemView: BaseItemView): String {
        return when (itemView) {
            is TextItemView -> {
                if (itemView.isTextShowHint()) "" else itemView.currentText
            }
            is BarcodeItemView -> itemView.content
            is QrCodeItemView -> itemView.content
            is TableItemView -> itemView.currentText
            else -> ""
        }
    }

    /**
     * Refreshes the plain input field when this exact element's content changed from outside, for
     * example through an Excel update. It does nothing when the dialog is closed or shows another
     * element.
     */
    fun updateExcelContentIfNecessary(itemView: BaseItemView) {
        inputDialog?.let {
            val inputEditText = it.getView<LanguageEditText>(R.id.inputEditText)
            if (inputEditText.tag == itemView) {
                updateInputText(itemView)
            }
        }
    }

    //关闭弹窗
    fun dismissDialogIfNecessary() {
        // The keyboard is hidden first. dismiss then runs the dismiss listener, which records the
        // change and already sets inputDialog to null.
        inputDialog?.view?.let {
            KeyboardUtils.hideSoftInput(it)
        }
        inputDialog?.dismiss()
        inputDialog = null
    }
}

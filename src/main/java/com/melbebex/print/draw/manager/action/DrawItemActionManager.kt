/*
 * Keeps an undo stack and a redo stack of edits made to items on a drawing canvas, and replays
 * them backward or forward. Each record method wraps the affected decor views and a before and an
 * after value in a DrawItemAction, or in a DrawTableCellAction that also names table cells. It
 * then pushes the entry through recordAction, which empties the redo stack. doRevoke and doRecover
 * first drop value edits on Excel-imported items, then pop the newest entry and dispatch it by
 * ActionType through revokeHandler or recoverHandler. The paired handler writes the before or
 * after value back onto the views, and the entry moves to the other stack. Every mutation of
 * either stack posts an UpdateToolbarEvent on the default EventBus.
 */
package com.melbebex.print.draw.manager.action

import android.annotation.SuppressLint
import android.widget.RelativeLayout

import com.melbebex.print.draw.R
import com.melbebex.print.draw.api.IxlebexDrawView
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.print.event.UpdateToolbarEvent
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.flow.FlowItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.PictureItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.shape.line.LineItemView
import com.melbebex.print.draw.view.element.shape.rect.RectItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.time.TimeItemView
import com.google.zxing.BarcodeFormat
import com.pelvalor.languagelibrary.utils.TextHookUtil

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus

/**
 * The singleton keeps ItemDecorView references in both stacks until clearAllActions or the pruning
 * in replaceExcelHandleAction and clearImportChangeValueAction removes them. The annotation
 * silences the lint warning about views held in a static field.
 */
@SuppressLint("StaticFieldLeak")
object DrawItemActionManager {

    /**
     * Undo stack. The last element is the newest edit and is the one doRevoke applies next.
     * Entries arrive from recordAction and from recover. They leave through revoke or through the
     * Excel pruning methods.
     */
    private val revokeActions = arrayListOf<DrawItemAction>()
    /**
     * Redo stack, holding undone edits with the newest last. Only revoke adds to it. recordAction
     * empties it, so once a fresh edit is recorded the undone edits can no longer be redone.
     */
    private val recoverActions = arrayListOf<DrawItemAction>()

    /**
     * 记录添加控件操作
     */
    fun recordAddAction(itemDecorViews: ArrayList<ItemDecorView>) {
        // An empty selection records nothing and leaves the redo stack intact. The two 0 values
        // are never read. Undoing removes these decor views from the canvas and closes their
        // mirrors. Redoing adds them back deselected, together with their mirror decor views.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(DrawItemAction(itemDecorViews, ActionType.ADD, 0, 0))
        }
    }

    /**
     * 记录删除控件操作
     */
    fun recordDeleteAction(itemDecorViews: ArrayList<ItemDecorView>) {
        // This uses the same empty guard as recordAddAction, and the 0 values are again unread.
        // Undoing re-adds the views and then their mirror decor views. Redoing deletes them again
        // and closes any open mirror.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(DrawItemAction(itemDecorViews, ActionType.DELETE, 0, 0))
        }
    }

    /**
     * 记录更新文本内容操作
     */
    fun recordChangeTextValue(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeTextValue: String,
        afterTextValue: String
    ) {
        // The two Strings are later cast back and assigned to currentText of every listed view
        // that is a TextHandler. Views of other kinds in the list are skipped at replay. Such
        // entries are discarded before each undo or redo when the first listed view is an
        // ImportHandler whose hasImportExcel() returns true.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TEXT_VALUE,
                    beforeTextValue,
                    afterTextValue
                )
            )
        }
    }

    /**
     * 记录更新文本字体大小操作
     */
    fun recordChangeFontSize(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeFontSize: Float,
        afterFontSize: Float
    ) {
        // One Float serves all listed views. If two views had sizes 10 and 12 and both became 14,
        // undo sets both to the single beforeFontSize passed here. Only views that implement
        // TextHandler are touched at replay.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TEXT_FONT_SIZE,
                    beforeFontSize,
                    afterFontSize
                )
            )
        }
    }

    /**
     * 记录更新文本水平对齐操作
     */
    fun recordChangeTextHorizontalAlign(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeAlignValue: Int,
        afterAlignValue: Int
    ) {
        // The Int values are written to horizontalAlign at replay. Each write is followed by
        // applyTextAlign and then updateReviewImage, so the alignment is applied and not only
        // stored.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TEXT_HORIZONTAL_ALIGN,
                    beforeAlignValue,
                    afterAlignValue
                )
            )
        }
    }

    /**
     * 记录更新文本字体类型操作
     */
    fun recordChangeFontCode(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: FontFamilyInfo,
        afterValue: FontFamilyInfo
    ) {
        // Both FontFamilyInfo values are read only at replay time. Their fontCode and fontName are
        // then passed to setFontType of each TextHandler in the list.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TEXT_FONT_CODE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新文本加粗样式操作
     */
    fun recordChangeBoldStyle(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeBoldStatus: Boolean,
        afterBoldStatus: Boolean
    ) {
        // The Boolean values map straight onto textBold. Recording the same value on both sides
        // still creates an entry and still clears the redo stack.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TEXT_BOLD_STYLE,
                    beforeBoldStatus,
                    afterBoldStatus
                )
            )
        }
    }

    /**
     * 记录更新文本下划线样式操作
     */
    fun recordChangeUnderlineStyle(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeUnderlineStatus: Boolean,
        afterUnderlineStatus: Boolean
    ) {
        // The Boolean values map onto textUnderline of each TextHandler. No check rejects an entry
        // whose before and after values are equal.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TEXT_UNDERLINE_STYLE,
                    beforeUnderlineStatus,
                    afterUnderlineStatus
                )
            )
        }
    }

    /**
     * 记录更新文本倾斜样式操作
     */
    fun recordChangeSkewStyle(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeSkew: Float,
        afterSkew: Float
    ) {
        // The Float values are written unchanged to textSkewX of each TextHandler at replay.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TEXT_SKEW_STYLE,
                    beforeSkew,
                    afterSkew
                )
            )
        }
    }

    /**
     * 记录更新文本行间距操作
     */
    fun recordChangeTextLineSpace(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeLineSpace: Float,
        afterLineSpace: Float
    ) {
        // The Float values become textLineSpacing of each TextHandler. A single value is applied
        // to every listed view.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TEXT_LINE_SPACE,
                    beforeLineSpace,
                    afterLineSpace
                )
            )
        }
    }

    /**
     * 记录更新文本字行间距操作
     */
    fun recordChangeTextCharacterSpace(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeCharacterSpace: Float,
        afterCharacterSpace: Float
    ) {
        // Character space is replayed through textLetterSpacing of each TextHandler, with one
        // value for all listed views.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TEXT_CHARACTER_SPACE,
                    beforeCharacterSpace,
                    afterCharacterSpace
                )
            )
        }
    }

    /**
     * 记录更新条码内容操作
     */
    fun recordChangeBarcodeValue(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: String,
        afterValue: String
    ) {
        // The Strings become content of each BarcodeItemView, followed by setBitmap. BARCODE_VALUE
        // entries are dropped before each undo or redo when the first listed view is an
        // ImportHandler with hasImportExcel() true.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.BARCODE_VALUE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新条码样式操作
     */
    fun recordChangeBarcodeFormat(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: BarcodeFormat,
        afterValue: BarcodeFormat
    ) {
        // Replaying either side sets barcodeFormat and calls checkBarcodeWidth. When the restored
        // format is UPC_E, UPC_A, EAN_8 or EAN_13, replay also forces position to 0 and calls
        // checkBarcodeHeight. A text position chosen under another format is therefore not kept
        // for those four.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.BARCODE_FORMAT,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新条码文本位置操作
     */
    fun recordChangeBarcodeTextPosition(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: Int,
        afterValue: Int
    ) {
        // The Int values are written to position at replay. checkBarcodeHeight and then setBitmap
        // follow each write.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.BARCODE_TEXT_POSITION,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新条码文本大小操作
     */
    fun recordChangeBarcodeTextFontSize(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: Float,
        afterValue: Float
    ) {
        // The Float values go to fontSize at replay. textHeight is then derived as fontSize plus
        // 0.3, so a restored size of 3.0 gives 3.3; textHeight itself is not recorded.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.BARCODE_TEXT_FONT_SIZE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新二维码内容操作
     */
    fun recordChangeQrCodeValue(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: String,
        afterValue: String
    ) {
        // The Strings become content of each QrCodeItemView, followed by updateBitmap. Entries are
        // dropped before undo or redo when the first listed view reports an Excel import through
        // ImportHandler.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.QR_CODE_VALUE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新二维码样式操作
     */
    fun recordChangeQRCodeFormat(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: BarcodeFormat,
        afterValue: BarcodeFormat
    ) {
        // The BarcodeFormat is handed to updateQrCodeFormat rather than assigned to a field, and
        // updateBitmap follows. Only QrCodeItemView instances are affected.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.QR_CODE_FORMAT,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新图片处理模式操作
     */
    fun recordChangePictureProcessingValue(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: Int,
        afterValue: Int
    ) {
        // The Int values are assigned to imageProcessingValue of each PictureItemView, and
        // updateReviewImage follows.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.PICTURE_PROCESSING_VALUE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新流水输入操作
     */
    fun recordChangeFlowInput(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: FlowInputInfo,
        afterValue: FlowInputInfo
    ) {
        // Each FlowInputInfo carries textBefore, textAfter, textStartNum, fixLength and textStep.
        // All five are written to every FlowItemView on replay before updateCurrentText runs.
        // textStartNum is converted with toString on the way.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.FLOW_INPUT,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新日期时间毫秒操作
     */
    fun recordChangeTimeDateMillisecond(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: TimeMillisecondInfo,
        afterValue: TimeMillisecondInfo
    ) {
        // The TimeMillisecondInfo supplies the millisecond value for dateTime and an optional
        // format. A null format keeps the view's current dateType. A non-null one is checked
        // against the date format list for the current language.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TIME_DATE_MILLISECOND,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新日期时间格式操作
     */
    fun recordChangeTimeDateFormat(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: String,
        afterValue: String
    ) {
        // At replay the format Strings are checked against R.array.date_list or
        // R.array.date_list_other, depending on TextHookUtil.instance.isChina(). A format absent
        // from that list is replaced by the list's last entry.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TIME_DATE_FORMAT,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新时间格式毫秒操作
     */
    fun recordChangeTimeTimeMillisecond(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: TimeMillisecondInfo,
        afterValue: TimeMillisecondInfo
    ) {
        // Replay writes the millisecond value to the same dateTime field the date handlers use. It
        // then reformats only time, leaving the date string as it was.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TIME_TIME_MILLISECOND,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新时间格式操作
     */
    fun recordChangeTimeTimeFormat(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: String,
        afterValue: String
    ) {
        // At replay the format is checked against R.array.time_list alone, whatever the language.
        // An unknown pattern falls back to that list's last entry.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TIME_TIME_FORMAT,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新几何形样式操作
     */
    fun recordChangeShapeGraphType(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: Int,
        afterValue: Int
    ) {
        // The Int values reach only RectItemView, through setGraphType. A LineItemView in the same
        // list is ignored.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.SHAPE_GRAPH_TYPE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新几何形线条类型操作
     */
    fun recordChangeShapeLineType(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: Int,
        afterValue: Int
    ) {
        // SHAPE_LINE_TYPE replays through RectItemView.setLineType and is distinct from
        // LINE_LINE_TYPE, which reaches only LineItemView.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.SHAPE_LINE_TYPE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新几何形线条宽度操作
     */
    fun recordChangeShapeLineWidth(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: Float,
        afterValue: Float
    ) {
        // The Float values are passed to RectItemView.setLineWidth. Views of other types are
        // skipped.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.SHAPE_LINE_WIDTH,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新线条类型操作
     */
    fun recordChangeLineLineType(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: Int,
        afterValue: Int
    ) {
        // The Int values reach only LineItemView.setLineType. A rectangle in the list is left
        // unchanged.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.LINE_LINE_TYPE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新线条宽度操作
     */
    fun recordChangeLineLineWidth(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: Float,
        afterValue: Float
    ) {
        // The Float values are passed to LineItemView.setLineWidth, and updateReviewImage follows.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.LINE_LINE_WIDTH,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新表格线条粗细操作
     */
    fun recordChangeTableLineWidth(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeLineWidth: Float,
        afterLineWidth: Float
    ) {
        // The Float values become borderWidth of each TableItemView. Nothing else is called on the
        // view at replay.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.TABLE_LINE_WIDTH,
                    beforeLineWidth,
                    afterLineWidth
                )
            )
        }
    }

    /**
     * 记录更新表格单元格内容操作
     */
    fun recordChangeTableCellValue(
        itemDecorViews: ArrayList<ItemDecorView>,
        cellIds: ArrayList<String>,
        beforeTextValue: String,
        afterTextValue: String
    ) {
        // cellIds is not checked for emptiness. At replay, only cells of each TableItemView whose
        // id_2 appears in cellIds receive the text. Before each undo or redo, the entry is dropped
        // when the first cell id does not resolve to a cell of the first listed table, or when
        // that cell reports hasImportExcel().
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawTableCellAction(
                    itemDecorViews,
                    cellIds,
                    ActionType.TEXT_VALUE,
                    beforeTextValue,
                    afterTextValue
                )
            )
        }
    }

    /**
     * 记录更新表格单元格字体大小操作
     */
    fun recordChangeTableCellFontSize(
        itemDecorViews: ArrayList<ItemDecorView>,
        cellIds: ArrayList<String>,
        beforeFontSize: Float,
        afterFontSize: Float
    ) {
        // One beforeFontSize is applied to every matched cell. Cells that started with different
        // sizes therefore all return to the same size on undo.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawTableCellAction(
                    itemDecorViews,
                    cellIds,
                    ActionType.TEXT_FONT_SIZE,
                    beforeFontSize,
                    afterFontSize
                )
            )
        }
    }

    /**
     * 记录更新表格单元格水平对齐操作
     */
    fun recordChangeTableCellHorizontalAlign(
        itemDecorViews: ArrayList<ItemDecorView>,
        cellIds: ArrayList<String>,
        beforeAlignValue: Int,
        afterAlignValue: Int
    ) {
        // At replay each matched cell gets horizontalAlign, then applyTextAlign, then
        // updateReviewImage, in the same order as the plain text handlers.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawTableCellAction(
                    itemDecorViews,
                    cellIds,
                    ActionType.TEXT_HORIZONTAL_ALIGN,
                    beforeAlignValue,
                    afterAlignValue
                )
            )
        }
    }

    /**
     * 记录更新表格单元格字体类型操作
     */
    fun recordChangeTableCellFontCode(
        itemDecorViews: ArrayList<ItemDecorView>,
        cellIds: ArrayList<String>,
        beforeValue: FontFamilyInfo,
        afterValue: FontFamilyInfo
    ) {
        // The FontFamilyInfo supplies fontCode and fontName to setFontType of each matched cell.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawTableCellAction(
                    itemDecorViews,
                    cellIds,
                    ActionType.TEXT_FONT_CODE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新表格单元格加粗样式操作
     */
    fun recordChangeTableCellBoldStyle(
        itemDecorViews: ArrayList<ItemDecorView>,
        cellIds: ArrayList<String>,
        beforeBoldStatus: Boolean,
        afterBoldStatus: Boolean
    ) {
        // The Boolean values become textBold of every cell whose id_2 is in cellIds.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawTableCellAction(
                    itemDecorViews,
                    cellIds,
                    ActionType.TEXT_BOLD_STYLE,
                    beforeBoldStatus,
                    afterBoldStatus
                )
            )
        }
    }

    /**
     * 记录更新表格单元格下划线样式操作
     */
    fun recordChangeTableCellUnderlineStyle(
        itemDecorViews: ArrayList<ItemDecorView>,
        cellIds: ArrayList<String>,
        beforeUnderlineStatus: Boolean,
        afterUnderlineStatus: Boolean
    ) {
        // The Boolean values become textUnderline of every matched cell, with one value shared by
        // all cells.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawTableCellAction(
                    itemDecorViews,
                    cellIds,
                    ActionType.TEXT_UNDERLINE_STYLE,
                    beforeUnderlineStatus,
                    afterUnderlineStatus
                )
            )
        }
    }

    /**
     * 记录更新表格单元格倾斜样式操作
     */
    fun recordChangeTableCellSkewStyle(
        itemDecorViews: ArrayList<ItemDecorView>,
        cellIds: ArrayList<String>,
        beforeSkew: Float,
        afterSkew: Float
    ) {
        // The Float values become textSkewX of every matched cell.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawTableCellAction(
                    itemDecorViews,
                    cellIds,
                    ActionType.TEXT_SKEW_STYLE,
                    beforeSkew,
                    afterSkew
                )
            )
        }
    }

    /**
     * 记录更新表格单元格行间距操作
     */
    fun recordChangeTableCellLineSpace(
        itemDecorViews: ArrayList<ItemDecorView>,
        cellIds: ArrayList<String>,
        beforeLineSpace: Float,
        afterLineSpace: Float
    ) {
        // The Float values become textLineSpacing of every matched cell.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawTableCellAction(
                    itemDecorViews,
                    cellIds,
                    ActionType.TEXT_LINE_SPACE,
                    beforeLineSpace,
                    afterLineSpace
                )
            )
        }
    }

    /**
     * 记录更新表格单元格字行间距操作
     */
    fun recordChangeTableCellCharacterSpace(
        itemDecorViews: ArrayList<ItemDecorView>,
        cellIds: ArrayList<String>,
        beforeCharacterSpace: Float,
        afterCharacterSpace: Float
    ) {
        // Character space is replayed through textLetterSpacing of every matched cell.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawTableCellAction(
                    itemDecorViews,
                    cellIds,
                    ActionType.TEXT_CHARACTER_SPACE,
                    beforeCharacterSpace,
                    afterCharacterSpace
                )
            )
        }
    }

    /**
     * 记录更新控件通用位置操作
     */
    fun recordChangeCommonLocation(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: ArrayList<CommonLocationInfo>,
        afterValue: ArrayList<CommonLocationInfo>
    ) {
        // The lists are matched to itemDecorViews by position, so entry i restores view i. Replay
        // stops at the first index with no entry; a list of 2 entries for 3 views leaves the third
        // view where it is.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.COMMON_LOCATION,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新控件通用旋转操作
     */
    fun recordChangeCommonRotation(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: ArrayList<Int>,
        afterValue: ArrayList<Int>
    ) {
        // As with location, entry i is the rotateSum of view i, and replay stops at the first
        // missing index. The rotation, location and size handlers do not call updateAllBarView.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.COMMON_ROTATION,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新控件通用大小操作
     */
    fun recordChangeCommonSize(
        itemDecorViews: ArrayList<ItemDecorView>,
        beforeValue: CommonSizeInfo,
        afterValue: CommonSizeInfo
    ) {
        // Unlike location and rotation, one CommonSizeInfo is applied to every listed view. All of
        // them receive the same width and height on replay.
        if (itemDecorViews.isNotEmpty()) {
            recordAction(
                DrawItemAction(
                    itemDecorViews,
                    ActionType.COMMON_SIZE,
                    beforeValue,
                    afterValue
                )
            )
        }
    }

    /**
     * 记录更新镜像打开操作
     */
    fun recordMirrorOpenAction(itemDecorViews: ArrayList<ItemDecorView>) {
        if (itemDecorViews.isNotEmpty()) {
            // Undoing calls closeMirror on each listed view, and redoing calls openMirror. The 0
            // values are unread.
            recordAction(DrawItemAction(itemDecorViews, ActionType.MIRROR_OPEN, 0, 0))
        }
    }

    /**
     * 记录更新镜像关闭操作
     */
    fun recordMirrorCloseAction(itemDecorViews: ArrayList<ItemDecorView>) {
        if (itemDecorViews.isNotEmpty()) {
            // This is the reverse of recordMirrorOpenAction: undoing calls openMirror and redoing
            // calls closeMirror, each with false as the second argument.
            recordAction(DrawItemAction(itemDecorViews, ActionType.MIRROR_CLOSE, 0, 0))
        }
    }

    /**
     * Every public record method funnels here. The entry is pushed onto the undo stack, the redo
     * stack is emptied so the undone branch is lost, and the event is posted. Entries are neither
     * merged nor deduplicated, so repeated identical edits each take a slot.
     */
    private fun recordAction(action: DrawItemAction) {
        revokeActions.add(action)
        recoverActions.clear()
        postChangeEvent()
    }

    /**
     * 替换成excel赋值操作，将控件内容变更前 前台数值记录全部删除
     */
    fun replaceExcelHandleAction(itemView: BaseItemView) {
        // Strips the given item from every recorded action in both stacks, whatever the action
        // type. Views are matched by itemView.id_2, not by reference. After this, the item's
        // earlier adds, moves and style edits can no longer be undone or redone. An action that
        // still names other views stays and replays only for them.
        var revokeExcelAction = arrayListOf<DrawItemAction>()

        // 遍历所有DrawItemAction，获取将被移除的对象
        revokeActions.forEach {
            // 移除特定的DrawItemView对象
            it.itemDecorViews.removeAll(it.itemDecorViews.filter { itemDecorView -> itemDecorView.itemView.id_2 == itemView.id_2 })

            // 如果List被清空，则标记Action为待移除
            if (it.itemDecorViews.isEmpty()) {
                // Actions are collected here and removed after the loop. Removing from
                // revokeActions while its forEach runs would throw
                // ConcurrentModificationException. An action whose list was already empty is
                // collected as well.
                revokeExcelAction.add(it)
            }
        }

        // 一次性移除所有标记的Action
        revokeActions.removeAll(revokeExcelAction)

        // The collector is reset so that only redo entries emptied by the second pass are removed
        // from recoverActions.
        revokeExcelAction = arrayListOf()
        // 遍历所有DrawItemAction，获取将被移除的对象
        recoverActions.forEach {
            // 移除特定的DrawItemView对象
            it.itemDecorViews.removeAll(it.itemDecorViews.filter { itemDecorView -> itemDecorView.itemView.id_2 == itemView.id_2 })

            // 如果List被清空，则标记Action为待移除
            if (it.itemDecorViews.isEmpty()) {
                revokeExcelAction.add(it)
            }
        }

        // 一次性移除所有标记的Action
        recoverActions.removeAll(revokeExcelAction)

        // One event is posted after both passes, even if nothing was removed.
        postChangeEvent()
    }


    /**
     * Empties both stacks and posts one event. canRevoke and canRecover then both return false.
     */
    fun clearAllActions() {
        revokeActions.clear()
        recoverActions.clear()
        postChangeEvent()
    }

    /**
     * True while at least one entry is on the undo stack. Entries that
     * clearImportChangeValueAction would drop still count until the next doRevoke or doRecover
     * prunes them. Undo can therefore look available, and the press may then undo an older entry
     * or nothing.
     */
    fun canRevoke(): Boolean {
        return revokeActions.isNotEmpty()
    }

    /**
     * True while the redo stack is non-empty, with the same caveat as canRevoke about entries that
     * pruning would remove on the next press.
     */
    fun canRecover(): Boolean {
        return recoverActions.isNotEmpty()
    }

    /**
     * Called after every stack mutation, and also by revoke and recover when their stack was
     * empty.
     */
    private fun postChangeEvent() {
        EventBus.getDefault().post(UpdateToolbarEvent())
    }

    /**
     * 撤销操作
     */
    fun doRevoke(ixlebexDrawView: IxlebexDrawView) {
        // 在执行undo/redo之前先处理待删除的excel记录
        clearImportChangeValueAction()
        // Pruning runs first, so the popped entry is never an Excel-backed value edit. The lambda
        // passes ixlebexDrawView as the receiver of the extension lambda revokeHandler. The prune
        // and revoke each post an event, so one undo posts two.
        revoke { revokeHandler(ixlebexDrawView, it) }
    }

    /**
     * 重做操作
     */
    fun doRecover(ixlebexDrawView: IxlebexDrawView) {
        // The order matches doRevoke: prune, then replay. If the prune removes the newest redo
        // entry, the next older one is redone instead.
        clearImportChangeValueAction()
        // recoverHandler is invoked with ixlebexDrawView as its receiver.
        recover { recoverHandler(ixlebexDrawView, it) }
    }

    /**
     * 移除已导入excel控件的内容变更操作，使用户对于导入excel赋值不可undo/redo,其他变更功能不受影响
     */
    private fun clearImportChangeValueAction() {
        // Only TEXT_VALUE, BARCODE_VALUE and QR_CODE_VALUE entries can be dropped; style, size,
        // position and other entries survive even on imported items. The test reads the item's
        // hasImportExcel() state at call time, not at recording time, and looks only at the first
        // listed decor view.
        var revokeExcelAction = arrayListOf<DrawItemAction>()
        revokeActions.forEach {
            // The else branch keeps every other ActionType.
            when(it.actionType) {
                ActionType.TEXT_VALUE -> {
                    // For a table cell edit, the cell is looked up in the first listed view, cast
                    // to TableItemView, by the first id in cellIds. Any further cell ids in the
                    // action are not checked.
                    if (it is DrawTableCellAction) {
                        val itemView = it.itemDecorViews.firstOrNull()?.itemView as? TableItemView
                        val cell = itemView?.tableCellList?.firstOrNull { cell ->
                            cell.id_2 == it.cellIds.firstOrNull()
                        }
                        // A null cell covers several cases: the action has no decor views, the
                        // view is not a table, cellIds is empty, or no cell has that id. Each of
                        // these entries is dropped just like an imported one.
                        if (cell == null || cell.hasImportExcel()) { // 表格单元格action/清空后的action需要加入移除list中
                            revokeExcelAction.add(it)
                        }
                    } else {
                        // A plain text edit is dropped only when its first view implements
                        // ImportHandler and reports an import. An action with no views yields null
                        // and is kept, unlike in the table branch.
                        val itemView = it.itemDecorViews.firstOrNull()?.itemView
                        if (itemView is ImportHandler && itemView.hasImportExcel()) {
                            revokeExcelAction.add(it)
                        }
                    }
                }
                // Barcode content uses the same first-view ImportHandler test as plain text.
                ActionType.BARCODE_VALUE -> {
                    val itemView = it.itemDecorViews.firstOrNull()?.itemView
                    if (itemView is ImportHandler && itemView.hasImportExcel()) {
                        revokeExcelAction.add(it)
                    }
                }
                // QR content uses the same test. Edits to QR format, barcode format or text
                // position are never dropped here.
                ActionType.QR_CODE_VALUE -> {
                    val itemView = it.itemDecorViews.firstOrNull()?.itemView
                    if (itemView is ImportHandler && itemView.hasImportExcel()) {
                        revokeExcelAction.add(it)
                    }
                }
                else -> {}
            }
        }
        // Removal happens after the loop, so revokeActions is not modified during its own forEach.
        revokeActions.removeAll(revokeExcelAction)

        // The redo stack gets the identical test with a fresh collector.
        revokeExcelAction = arrayListOf()
        recoverActions.forEach {
            when(it.actionType) {
                ActionType.TEXT_VALUE -> {
                    if (it is DrawTableCellAction) {
                        // The cell lookup matches the undo pass: first view as TableItemView,
                        // first cell id only.
                        val itemView = it.itemDecorViews.firstOrNull()?.itemView as? TableItemView
                        val cell = itemView?.tableCellList?.firstOrNull { cell ->
                            cell.id_2 == it.cellIds.firstOrNull()
                        }
                        if (cell == null || cell.hasImportExcel()) { // 表格单元格action/清空后的action需要加入移除list中
                            revokeExcelAction.add(it)
                        }
                    } else {
                        // A plain text redo entry is dropped only when its first view is an
                        // ImportHandler reporting an import.
                        val itemView = it.itemDecorViews.firstOrNull()?.itemView
                        if (itemView is ImportHandler && itemView.hasImportExcel()) {
                            revokeExcelAction.add(it)
                        }
                    }
                }
                ActionType.BARCODE_VALUE -> {
                    val itemView = it.itemDecorViews.firstOrNull()?.itemView
                    if (itemView is ImportHandler && itemView.hasImportExcel()) {
                        revokeExcelAction.add(it)
                    }
                }
                ActionType.QR_CODE_VALUE -> {
                    val itemView = it.itemDecorViews.firstOrNull()?.itemView
                    if (itemView is ImportHandler && itemView.hasImportExcel()) {
                        revokeExcelAction.add(it)
                    }
                }
                else -> {}
            }
        }
        // Redo entries collected by the second pass are removed in one call.
        recoverActions.removeAll(revokeExcelAction)
        // This posts even when nothing was removed, which is why each doRevoke or doRecover posts
        // an extra event.
        postChangeEvent()
    }

    /**
     * Takes the newest undo entry, replays it, and only then moves it to the redo stack. If
     * handler throws, for example on a failed cast of beforeValue, the entry stays where it was.
     * An empty stack skips the block, but the event is still posted.
     */
    private fun revoke(handler: (DrawItemAction) -> Unit) {
        revokeActions.lastOrNull()?.let {
            handler(it)
            // remove(Object) deletes the first element equal to the popped entry. That is the same
            // entry unless an equal action sits lower in the stack.
            revokeActions.remove(it)
            recoverActions.add(it)
        }
        postChangeEvent()
    }

    /**
     * Mirrors revoke: the newest redo entry is replayed and then moved back onto the undo stack. A
     * throwing handler leaves it on the redo stack.
     */
    private fun recover(handler: (DrawItemAction) -> Unit) {
        recoverActions.lastOrNull()?.let {
            handler(it)
            recoverActions.remove(it)
            revokeActions.add(it)
        }
        postChangeEvent()
    }

    /**
     * Undoing an add deletes the views from the canvas. A null mDrawCanvas skips only that step;
     * the mirror closing and the bar update below still run.
     */
    private fun handleAddActionRevoke(ixlebexDrawView: IxlebexDrawView, action: DrawItemAction) {
        ixlebexDrawView.mDrawCanvas?.deleteItemDecorViews(action.itemDecorViews)

        // 关闭镜像
        action.itemDecorViews.forEach {
            // The second read with ?: return@forEach re-checks mirrorItemView after the null test,
            // so the value passed on is typed non-null. It skips to the next view instead of
            // leaving the loop.
            if (it.itemView.hasOpenMirror() && it.itemView.mirrorItemView != null) {
                val mirrorItemView = it.itemView.mirrorItemView ?: return@forEach
                ixlebexDrawView.handleCloseMirror(mirrorItemView)
            }
        }
        // updateAllBarView runs once after all views, not once per view.
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleAddActionRecover(ixlebexDrawView: IxlebexDrawView, action: DrawItemAction) {
        // Mirror decor views are gathered before anything is added, so they can be added in a
        // second batch after the originals.
        val mirrorDecorViewList = arrayListOf<ItemDecorView>()

        // 打开镜像
        action.itemDecorViews.forEach {
            if (it.itemView.hasOpenMirror() && it.itemView.mirrorItemView != null) {
                // The mirror's decor view is found as the parent of mirrorItemView. A parent of
                // any other type is ignored, and that mirror is not re-added.
                val mirrorItemDecorView = it.itemView.mirrorItemView?.parent
                if (mirrorItemDecorView is ItemDecorView) {
                    // Mirrors and originals are both deselected before re-adding, so a redone add
                    // never comes back selected.
                    mirrorItemDecorView.isSelected = false
                    mirrorDecorViewList.add(mirrorItemDecorView)
                }
            }
            it.isSelected = false
        }

        // Originals are added before mirrors. Both calls are skipped when mDrawCanvas is null.
        ixlebexDrawView.mDrawCanvas?.addItemDecorViews(action.itemDecorViews)
        ixlebexDrawView.mDrawCanvas?.addItemDecorViews(mirrorDecorViewList)
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleDeleteActionRevoke(ixlebexDrawView: IxlebexDrawView, action: DrawItemAction) {
        // Originals are re-added first. Unlike in handleAddActionRecover, their isSelected flag is
        // left unchanged.
        ixlebexDrawView.mDrawCanvas?.addItemDecorViews(action.itemDecorViews)

        // 打开镜像
        val mirrorDecorViewList = arrayListOf<ItemDecorView>()
        action.itemDecorViews.forEach {
            if (it.itemView.hasOpenMirror() && it.itemView.mirrorItemView != null) {
                // As in handleAddActionRecover, a mirror counts only when its parent is an
                // ItemDecorView.
                val mirrorItemDecorView = it.itemView.mirrorItemView?.parent
                if (mirrorItemDecorView is ItemDecorView) {
                    mirrorDecorViewList.add(mirrorItemDecorView)
                }
            }
        }
        // Mirrors are added in a second batch after the originals, again without being deselected.
        ixlebexDrawView.mDrawCanvas?.addItemDecorViews(mirrorDecorViewList)
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleDeleteActionRecover(ixlebexDrawView: IxlebexDrawView, action: DrawItemAction) {
        // Redoing a delete does what undoing an add does: remove the views, then close any open
        // mirror.
        ixlebexDrawView.mDrawCanvas?.deleteItemDecorViews(action.itemDecorViews)

        // 关闭镜像
        action.itemDecorViews.forEach {
            // Each open mirror is closed through handleCloseMirror with the mirror item, not its
            // decor view.
            if (it.itemView.hasOpenMirror() && it.itemView.mirrorItemView != null) {
                val mirrorItemView = it.itemView.mirrorItemView ?: return@forEach
                ixlebexDrawView.handleCloseMirror(mirrorItemView)
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextValueRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        // Each TextHandler receives the same String. The cast sits inside the loop, so a
        // non-String value throws only when a TextHandler is reached. An action with no
        // TextHandler views only refreshes the bars.
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                itemView.currentText = action.beforeValue as String
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextValueRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        // This is the redo counterpart of the text value undo and writes afterValue to
        // currentText.
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                itemView.currentText = action.afterValue as String
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextFontSizeRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        // currentTextSize takes the recorded Float as is. No clamp or unit conversion happens
        // here.
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                itemView.currentTextSize = action.beforeValue as Float
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextFontSizeRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        // Redo writes afterValue to currentTextSize of each TextHandler.
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                itemView.currentTextSize = action.afterValue as Float
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextFontCodeRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // The cast happens once per TextHandler view. Only fontCode and fontName are taken
                // from the FontFamilyInfo.
                val beforeValue = action.beforeValue as FontFamilyInfo
                itemView.setFontType(
                    fontCode = beforeValue.fontCode,
                    fontName = beforeValue.fontName
                )
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextFontCodeRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // Redo passes the after font's code and name to setFontType.
                val afterValue = action.afterValue as FontFamilyInfo
                itemView.setFontType(
                    fontCode = afterValue.fontCode,
                    fontName = afterValue.fontName
                )
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextHorizontalAlignRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                itemView.horizontalAlign = action.beforeValue as Int
                // applyTextAlign is called between the assignment and updateReviewImage. All four
                // alignment handlers use that same order.
                itemView.applyTextAlign()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextHorizontalAlignRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // Redo stores afterValue in horizontalAlign and then applies it with
                // applyTextAlign.
                itemView.horizontalAlign = action.afterValue as Int
                itemView.applyTextAlign()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextBoldStyleRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // textBold is set directly from the recorded Boolean.
                itemView.textBold = action.beforeValue as Boolean
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextBoldStyleRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // Redo sets textBold to afterValue.
                itemView.textBold = action.afterValue as Boolean
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextUnderlineStyleRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // textUnderline is set directly from the recorded Boolean.
                itemView.textUnderline = action.beforeValue as Boolean
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextUnderlineStyleRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // Redo sets textUnderline to afterValue.
                itemView.textUnderline = action.afterValue as Boolean
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextSkewStyleRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // textSkewX takes the recorded Float unchanged.
                itemView.textSkewX = action.beforeValue as Float
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextSkewStyleRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // Redo sets textSkewX to afterValue.
                itemView.textSkewX = action.afterValue as Float
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextLineSpaceRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // textLineSpacing takes the recorded Float unchanged.
                itemView.textLineSpacing = action.beforeValue as Float
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextLineSpaceRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // Redo sets textLineSpacing to afterValue.
                itemView.textLineSpacing = action.afterValue as Float
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextCharacterSpaceRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // Character space records map onto textLetterSpacing.
                itemView.textLetterSpacing = action.beforeValue as Float
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTextCharacterSpaceRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TextHandler) {
                // Redo sets textLetterSpacing to afterValue.
                itemView.textLetterSpacing = action.afterValue as Float
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeBarcodeValueRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            // Only BarcodeItemView instances are changed. setBitmap follows the content
            // assignment, as in every barcode handler here.
            if (itemView is BarcodeItemView) {
                itemView.content = action.beforeValue as String
                itemView.setBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeBarcodeValueRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            // Redo writes afterValue to content, then calls setBitmap.
            if (itemView is BarcodeItemView) {
                itemView.content = action.afterValue as String
                itemView.setBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeBarcodeFormatRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is BarcodeItemView) {
                val beforeValue = action.beforeValue as BarcodeFormat
                itemView.barcodeFormat = beforeValue
                // checkBarcodeWidth runs for every format, before the format-specific branch.
                itemView.checkBarcodeWidth()
                // For these four formats, position is reset to 0 and the height is rechecked;
                // every other format keeps its current position. Undoing a switch from CODE_128 to
                // EAN_13 restores CODE_128 and keeps position, while redoing that switch forces
                // position to 0.
                when (beforeValue) {
                    BarcodeFormat.UPC_E,
                    BarcodeFormat.UPC_A,
                    BarcodeFormat.EAN_8,
                    BarcodeFormat.EAN_13 -> {
                        itemView.position = 0
                        itemView.checkBarcodeHeight()
                    }
                    else -> {}
                }
                // setBitmap comes last, after format, width and, where reset, position and height.
                itemView.setBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeBarcodeFormatRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is BarcodeItemView) {
                val afterValue = action.afterValue as BarcodeFormat
                itemView.barcodeFormat = afterValue
                itemView.checkBarcodeWidth()
                // The same four-format reset applies when the after format is restored.
                when (afterValue) {
                    BarcodeFormat.UPC_E,
                    BarcodeFormat.UPC_A,
                    BarcodeFormat.EAN_8,
                    BarcodeFormat.EAN_13 -> {
                        itemView.position = 0
                        itemView.checkBarcodeHeight()
                    }
                    else -> {}
                }
                itemView.setBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeBarcodeTextPositionRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is BarcodeItemView) {
                itemView.position = action.beforeValue as Int
                // checkBarcodeHeight follows each position change, and setBitmap comes after it.
                itemView.checkBarcodeHeight()
                itemView.setBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeBarcodeTextPositionRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is BarcodeItemView) {
                // Redo writes afterValue to position with the same height check and bitmap update.
                itemView.position = action.afterValue as Int
                itemView.checkBarcodeHeight()
                itemView.setBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeBarcodeTextFontSizeRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is BarcodeItemView) {
                itemView.fontSize = action.beforeValue as Float
                // textHeight is derived, not recorded: fontSize plus 0.3. A restored size of 4.0
                // yields a textHeight of 4.3.
                itemView.textHeight = itemView.fontSize + 0.3f
                itemView.setBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeBarcodeTextFontSizeRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is BarcodeItemView) {
                itemView.fontSize = action.afterValue as Float
                // Redo applies the same derivation to afterValue, so 5.0 gives a textHeight of
                // 5.3.
                itemView.textHeight = itemView.fontSize + 0.3f
                itemView.setBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeQrCodeValueRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is QrCodeItemView) {
                // Only QrCodeItemView instances get the content, and updateBitmap follows.
                itemView.content = action.beforeValue as String
                itemView.updateBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeQrCodeValueRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is QrCodeItemView) {
                // Redo writes afterValue to content, then calls updateBitmap.
                itemView.content = action.afterValue as String
                itemView.updateBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeQrCodeFormatRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is QrCodeItemView) {
                // updateQrCodeFormat receives the BarcodeFormat, and updateBitmap runs after it.
                itemView.updateQrCodeFormat(action.beforeValue as BarcodeFormat)
                itemView.updateBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeQrCodeFormatRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is QrCodeItemView) {
                // Redo passes the after format to updateQrCodeFormat.
                itemView.updateQrCodeFormat(action.afterValue as BarcodeFormat)
                itemView.updateBitmap()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangePictureProcessingValueRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            // imageProcessingValue takes the recorded Int, and updateReviewImage follows.
            if (itemView is PictureItemView) {
                itemView.imageProcessingValue = action.beforeValue as Int
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangePictureProcessingValueRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            // Redo writes afterValue to imageProcessingValue.
            if (itemView is PictureItemView) {
                itemView.imageProcessingValue = action.afterValue as Int
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeFlowInputRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        // The FlowInputInfo is cast once before the loop, so a wrong value type throws even when
        // no FlowItemView is listed.
        val beforeValue = action.beforeValue as FlowInputInfo
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is FlowItemView) {
                itemView.textBefore = beforeValue.textBefore
                itemView.textAfter = beforeValue.textAfter
                // textStartNum is stored on the view as a String, so the recorded start number is
                // converted with toString.
                itemView.textStartNum = beforeValue.textStartNum.toString()
                itemView.fixLength = beforeValue.fixLength
                itemView.textStep = beforeValue.textStep
                // updateCurrentText runs only after all five fields are set, so it sees the
                // restored values together.
                itemView.updateCurrentText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeFlowInputRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        // Redo casts afterValue once before the loop and writes the same five fields.
        val afterValue = action.afterValue as FlowInputInfo
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is FlowItemView) {
                itemView.textBefore = afterValue.textBefore
                itemView.textAfter = afterValue.textAfter
                itemView.textStartNum = afterValue.textStartNum.toString()
                itemView.fixLength = afterValue.fixLength
                itemView.textStep = afterValue.textStep
                itemView.updateCurrentText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTimeDateMillisecondRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TimeItemView) {
                val beforeValue = action.beforeValue as TimeMillisecondInfo
                val format = beforeValue.format
                // dateTime is set before the format check, so it changes even when format is null.
                itemView.dateTime = beforeValue.millisecond
                // A null format leaves dateType as it is. Only a non-null format is validated.
                if (format != null) {
                    // The language check picks the resource list the format must belong to.
                    val isChinese = TextHookUtil.instance.isChina()
                    if (isChinese) {
                        // A format missing from the list is replaced by the list's last entry. A
                        // pattern from the other language's list therefore still resolves to a
                        // pattern in the current list.
                        if (itemView.resources.getStringArray(R.array.date_list)
                                .none { item -> item == format }
                        ) {
                            itemView.dateType =
                                itemView.resources.getStringArray(R.array.date_list).last()
                        } else {
                            itemView.dateType = format
                        }
                    } else {
                        if (itemView.resources.getStringArray(R.array.date_list_other)
                                .none { item -> item == format }
                        ) {
                            itemView.dateType =
                                itemView.resources.getStringArray(R.array.date_list_other).last()
                        } else {
                            itemView.dateType = format
                        }
                    }
                }
                // SimpleDateFormat uses Locale.CHINA in every time handler here. Any exception,
                // such as IllegalArgumentException for a bad pattern, is swallowed. date then
                // keeps its previous string although dateTime has already changed.
                try {
                    val newDateTime = SimpleDateFormat(
                        itemView.dateType,
                        Locale.CHINA
                    ).format(itemView.dateTime)
                    itemView.date = newDateTime
                } catch (ex: Exception) {
                }
                // setText and updateReviewImage run whether or not formatting succeeded.
                itemView.setText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTimeDateMillisecondRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TimeItemView) {
                // Redo takes afterValue and follows the same steps: set dateTime, validate a
                // non-null format, then format.
                val afterValue = action.afterValue as TimeMillisecondInfo
                val format = afterValue.format
                itemView.dateTime = afterValue.millisecond
                if (format != null) {
                    val isChinese = TextHookUtil.instance.isChina()
                    if (isChinese) {
                        if (itemView.resources.getStringArray(R.array.date_list)
                                .none { item -> item == format }
                        ) {
                            itemView.dateType =
                                itemView.resources.getStringArray(R.array.date_list).last()
                        } else {
                            itemView.dateType = format
                        }
                    } else {
                        if (itemView.resources.getStringArray(R.array.date_list_other)
                                .none { item -> item == format }
                        ) {
                            itemView.dateType =
                                itemView.resources.getStringArray(R.array.date_list_other).last()
                        } else {
                            itemView.dateType = format
                        }
                    }
                }
                // A failure here is swallowed as in the undo path, leaving date at its earlier
                // string.
                try {
                    val newDateTime = SimpleDateFormat(
                        itemView.dateType,
                        Locale.CHINA
                    ).format(itemView.dateTime)
                    itemView.date = newDateTime
                } catch (ex: Exception) {
                }
                itemView.setText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTimeDateFormatRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TimeItemView) {
                // Unlike the millisecond handlers, the format here is never null. dateType is
                // always reassigned, either to the recorded pattern or to the list's last entry.
                var format = action.beforeValue as String
                val isChinese = TextHookUtil.instance.isChina()
                if (isChinese) {
                    if (itemView.resources.getStringArray(R.array.date_list)
                            .none { item -> item == format }
                    ) {
                        format = itemView.resources.getStringArray(R.array.date_list).last()
                    }
                } else {
                    if (itemView.resources.getStringArray(R.array.date_list_other)
                            .none { item -> item == format }
                    ) {
                        format = itemView.resources.getStringArray(R.array.date_list_other).last()
                    }
                }
                itemView.dateType = format
                // The existing dateTime is formatted with the new pattern; a format action carries
                // no millisecond value.
                try {
                    val newDateTime = SimpleDateFormat(
                        itemView.dateType,
                        Locale.CHINA
                    ).format(itemView.dateTime)
                    itemView.date = newDateTime
                } catch (ex: Exception) {
                }
                itemView.setText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTimeDateFormatRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TimeItemView) {
                // Redo validates afterValue against the same language-dependent list.
                var format = action.afterValue as String
                val isChinese = TextHookUtil.instance.isChina()
                if (isChinese) {
                    if (itemView.resources.getStringArray(R.array.date_list)
                            .none { item -> item == format }
                    ) {
                        format = itemView.resources.getStringArray(R.array.date_list).last()
                    }
                } else {
                    if (itemView.resources.getStringArray(R.array.date_list_other)
                            .none { item -> item == format }
                    ) {
                        format = itemView.resources.getStringArray(R.array.date_list_other).last()
                    }
                }
                itemView.dateType = format
                // Formatting errors are swallowed, and date keeps its previous string.
                try {
                    val newDateTime = SimpleDateFormat(
                        itemView.dateType,
                        Locale.CHINA
                    ).format(itemView.dateTime)
                    itemView.date = newDateTime
                } catch (ex: Exception) {
                }
                itemView.setText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTimeTimeMillisecondRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TimeItemView) {
                val beforeValue = action.beforeValue as TimeMillisecondInfo
                val format = beforeValue.format
                // This writes the shared dateTime field. Only time is recomputed, so the date
                // string is not refreshed here even though its source value changed.
                itemView.dateTime = beforeValue.millisecond
                if (format != null) {
                    // The time list is used for every language, unlike the date handlers.
                    if (itemView.resources.getStringArray(R.array.time_list)
                            .none { item -> item == format }
                    ) {
                        itemView.timeType = itemView.resources.getStringArray(R.array.time_list).last()
                    } else {
                        itemView.timeType = format
                    }
                }
                // The value is formatted with timeType. Failures are swallowed, leaving time
                // unchanged.
                try {
                    val newDateTime = SimpleDateFormat(
                        itemView.timeType,
                        Locale.CHINA
                    ).format(itemView.dateTime)
                    itemView.time = newDateTime
                } catch (ex: Exception) {
                }
                itemView.setText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTimeTimeMillisecondRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TimeItemView) {
                val afterValue = action.afterValue as TimeMillisecondInfo
                val format = afterValue.format
                // Redo writes afterValue.millisecond to dateTime and then validates the optional
                // format against R.array.time_list.
                itemView.dateTime = afterValue.millisecond
                if (format != null) {
                    if (itemView.resources.getStringArray(R.array.time_list)
                            .none { item -> item == format }
                    ) {
                        itemView.timeType = itemView.resources.getStringArray(R.array.time_list).last()
                    } else {
                        itemView.timeType = format
                    }
                }
                // As in the undo path, only time is reformatted.
                try {
                    val newDateTime = SimpleDateFormat(
                        itemView.timeType,
                        Locale.CHINA
                    ).format(itemView.dateTime)
                    itemView.time = newDateTime
                } catch (ex: Exception) {
                }
                itemView.setText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTimeTimeFormatRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TimeItemView) {
                var format = action.beforeValue as String
                // A pattern outside R.array.time_list falls back to that list's last entry.
                if (itemView.resources.getStringArray(R.array.time_list)
                        .none { item -> item == format }
                ) {
                    format = itemView.resources.getStringArray(R.array.time_list).last()
                }
                itemView.timeType = format
                try {
                    // At this point the local format equals timeType.
                    val newDateTime = SimpleDateFormat(
                        format,
                        Locale.CHINA
                    ).format(itemView.dateTime)
                    itemView.time = newDateTime
                } catch (ex: Exception) {
                }
                itemView.setText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTimeTimeFormatRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TimeItemView) {
                var format = action.afterValue as String
                // Redo validates afterValue the same way before storing it in timeType.
                if (itemView.resources.getStringArray(R.array.time_list)
                        .none { item -> item == format }
                ) {
                    format = itemView.resources.getStringArray(R.array.time_list).last()
                }
                itemView.timeType = format
                try {
                    // Exceptions from the pattern are swallowed, and time keeps its previous
                    // string.
                    val newDateTime = SimpleDateFormat(
                        format,
                        Locale.CHINA
                    ).format(itemView.dateTime)
                    itemView.time = newDateTime
                } catch (ex: Exception) {
                }
                itemView.setText()
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeShapeGraphTypeRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            // SHAPE_ types are handled only for RectItemView. A LineItemView in the list is
            // skipped.
            if (itemView is RectItemView) {
                itemView.setGraphType(action.beforeValue as Int)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeShapeGraphTypeRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is RectItemView) {
                // Redo passes afterValue to setGraphType.
                itemView.setGraphType(action.afterValue as Int)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeShapeLineTypeRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is RectItemView) {
                // The Int is passed to setLineType of the rectangle, then updateReviewImage.
                itemView.setLineType(action.beforeValue as Int)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeShapeLineTypeRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is RectItemView) {
                // Redo passes afterValue to the rectangle's setLineType.
                itemView.setLineType(action.afterValue as Int)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeShapeLineWidthRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is RectItemView) {
                // The Float is passed to the rectangle's setLineWidth.
                itemView.setLineWidth(action.beforeValue as Float)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeShapeLineWidthRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is RectItemView) {
                // Redo passes afterValue to the rectangle's setLineWidth.
                itemView.setLineWidth(action.afterValue as Float)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeLineLineTypeRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            // Line types reach only LineItemView.
            if (itemView is LineItemView) {
                itemView.setLineType(action.beforeValue as Int)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeLineLineTypeRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is LineItemView) {
                // Redo passes afterValue to the line's setLineType.
                itemView.setLineType(action.afterValue as Int)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeLineLineWidthRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is LineItemView) {
                // Line widths reach only LineItemView.setLineWidth.
                itemView.setLineWidth(action.beforeValue as Float)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeLineLineWidthRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is LineItemView) {
                // Redo passes afterValue to the line's setLineWidth.
                itemView.setLineWidth(action.afterValue as Float)
                itemView.updateReviewImage()
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableLineWidthRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Only borderWidth is assigned. Unlike the other style handlers, no
                // updateReviewImage call follows.
                itemView.borderWidth = action.beforeValue as Float
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableLineWidthRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawItemAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo assigns afterValue to borderWidth of each TableItemView.
                itemView.borderWidth = action.afterValue as Float
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellValueRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Cells are selected by id_2 membership in cellIds. A cell id that matches nothing
                // is ignored, and every matched cell gets the same recorded text.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.currentText = action.beforeValue as String
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellValueRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo writes afterValue to currentText of the same matched cells.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.currentText = action.afterValue as String
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellFontSizeRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Every matched cell's currentTextSize is set to the single recorded Float.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.currentTextSize = action.beforeValue as Float
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellFontSizeRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo sets all matched cells to afterValue.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.currentTextSize = action.afterValue as Float
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellFontCodeRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // The FontFamilyInfo is cast once per matched cell, and its code and name go to
                // setFontType.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    val beforeValue = action.beforeValue as FontFamilyInfo
                    it.setFontType(
                        fontCode = beforeValue.fontCode,
                        fontName = beforeValue.fontName
                    )
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellFontCodeRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo applies the after font to every matched cell.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    val afterValue = action.afterValue as FontFamilyInfo
                    it.setFontType(
                        fontCode = afterValue.fontCode,
                        fontName = afterValue.fontName
                    )
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellHorizontalAlignRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Each matched cell gets horizontalAlign, then applyTextAlign, then
                // updateReviewImage.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.horizontalAlign = action.beforeValue as Int
                    it.applyTextAlign()
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellHorizontalAlignRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo writes afterValue with the same align-then-render order.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.horizontalAlign = action.afterValue as Int
                    it.applyTextAlign()
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellBoldStyleRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // textBold of every matched cell takes the recorded Boolean.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textBold = action.beforeValue as Boolean
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellBoldStyleRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo sets textBold of every matched cell to afterValue.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textBold = action.afterValue as Boolean
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellUnderlineStyleRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // textUnderline of every matched cell takes the recorded Boolean.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textUnderline = action.beforeValue as Boolean
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellUnderlineStyleRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo sets textUnderline of every matched cell to afterValue.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textUnderline = action.afterValue as Boolean
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellSkewStyleRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // textSkewX of every matched cell takes the recorded Float.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textSkewX = action.beforeValue as Float
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellSkewStyleRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo sets textSkewX of every matched cell to afterValue.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textSkewX = action.afterValue as Float
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellLineSpaceRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // textLineSpacing of every matched cell takes the recorded Float.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textLineSpacing = action.beforeValue as Float
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellLineSpaceRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo sets textLineSpacing of every matched cell to afterValue.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textLineSpacing = action.afterValue as Float
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellCharacterSpaceRevoke(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // textLetterSpacing of every matched cell takes the recorded Float.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textLetterSpacing = action.beforeValue as Float
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeTableCellCharacterSpaceRecover(
        ixlebexDrawView: IxlebexDrawView,
        action: DrawTableCellAction
    ) {
        action.itemDecorViews.forEach { itemDecorView ->
            val itemView = itemDecorView.itemView
            if (itemView is TableItemView) {
                // Redo sets textLetterSpacing of every matched cell to afterValue.
                itemView.tableCellList.filter {
                    action.cellIds.contains(it.id_2)
                }.forEach {
                    it.textLetterSpacing = action.afterValue as Float
                    it.updateReviewImage()
                }
            }
        }
        ixlebexDrawView.updateAllBarView()
    }

    private fun handleChangeCommonLocationRevoke(action: DrawItemAction) {
        // The cast to ArrayList<CommonLocationInfo> cannot check the element type at runtime. A
        // list of another element type fails only when an entry is read.
        val beforeValue = action.beforeValue as ArrayList<CommonLocationInfo>
        // forEachIndexed is inline, so the return below leaves the whole function. The first view
        // index without an entry ends the loop, and later views are not moved.
        action.itemDecorViews.forEachIndexed { index, itemDecorView ->
            val commonLocationInfo = beforeValue.getOrNull(index) ?: return
            val decorLeftMargin = commonLocationInfo.decorLeftMargin
            val decorTopMargin = commonLocationInfo.decorTopMargin
            val decorRightMargin = commonLocationInfo.decorRightMargin
            val decorBottomMargin = commonLocationInfo.decorBottomMargin
            // The decor view's layout params are cast to RelativeLayout.LayoutParams, which throws
            // ClassCastException if the parent uses another type.
            val marginLayoutParams = itemDecorView.layoutParams as RelativeLayout.LayoutParams
            marginLayoutParams.setMargins(
                decorLeftMargin,
                decorTopMargin,
                decorRightMargin,
                decorBottomMargin
            )
            // requestLayout makes the new margins take effect on the next layout pass.
            itemDecorView.requestLayout()

            // The item view's actualLeftMargin and actualTopMargin are restored separately from
            // the decor margins. relayoutMirrorItem is called after both are set.
            itemDecorView.itemView.actualLeftMargin = commonLocationInfo.itemActualLeftMargin
            itemDecorView.itemView.actualTopMargin = commonLocationInfo.itemActualTopMargin
            itemDecorView.itemView.relayoutMirrorItem()
        }
    }

    private fun handleChangeCommonLocationRecover(action: DrawItemAction) {
        val afterValue = action.afterValue as ArrayList<CommonLocationInfo>
        // Redo pairs afterValue entries with views by index and stops at the first missing entry,
        // as the undo does.
        action.itemDecorViews.forEachIndexed { index, itemDecorView ->
            val commonLocationInfo = afterValue.getOrNull(index) ?: return
            val decorLeftMargin = commonLocationInfo.decorLeftMargin
            val decorTopMargin = commonLocationInfo.decorTopMargin
            val decorRightMargin = commonLocationInfo.decorRightMargin
            val decorBottomMargin = commonLocationInfo.decorBottomMargin
            val marginLayoutParams = itemDecorView.layoutParams as RelativeLayout.LayoutParams
            marginLayoutParams.setMargins(
                decorLeftMargin,
                decorTopMargin,
                decorRightMargin,
                decorBottomMargin
            )
            // The new decor margins are laid out before the item margins and the mirror relayout
            // are applied.
            itemDecorView.requestLayout()

            itemDecorView.itemView.actualLeftMargin = commonLocationInfo.itemActualLeftMargin
            itemDecorView.itemView.actualTopMargin = commonLocationInfo.itemActualTopMargin
            itemDecorView.itemView.relayoutMirrorItem()
        }
    }

    private fun handleChangeCommonRotationRevoke(action: DrawItemAction) {
        val beforeValue = action.beforeValue as ArrayList<Int>
        // This uses the same index pairing and early return as the location handlers.
        action.itemDecorViews.forEachIndexed { index, itemDecorView ->
            val beforeRotateSum = beforeValue.getOrNull(index) ?: return
            itemDecorView.itemView.rotateSum = beforeRotateSum
            // applyRotationRevokeRecover runs after rotateSum is set for each view.
            itemDecorView.applyRotationRevokeRecover()
        }
    }

    private fun handleChangeCommonRotationRecover(action: DrawItemAction) {
        val afterValue = action.afterValue as ArrayList<Int>
        // Redo applies afterValue rotations by index and stops at the first missing one.
        action.itemDecorViews.forEachIndexed { index, itemDecorView ->
            val afterRotateSum = afterValue.getOrNull(index) ?: return
            itemDecorView.itemView.rotateSum = afterRotateSum
            itemDecorView.applyRotationRevokeRecover()
        }
    }

    private fun handleChangeCommonSizeRevoke(action: DrawItemAction) {
        // One CommonSizeInfo applies to all views. Width and height are written straight into the
        // item view's existing layoutParams.
        val beforeValue = action.beforeValue as CommonSizeInfo
        action.itemDecorViews.forEach { itemDecorView ->
            val beforeWidth = beforeValue.width
            val beforeHeight = beforeValue.height
            val beforeAdditionalInfo = beforeValue.commonSizeAdditionalInfo
            val itemView = itemDecorView.itemView
            itemView.layoutParams.width = beforeWidth
            itemView.layoutParams.height = beforeHeight
            // RectItemView refreshes through dragUpdateReviewImage, and every other item through
            // updateReviewImage.
            if (itemView is RectItemView) {
                itemView.dragUpdateReviewImage()
            } else {
                itemView.updateReviewImage()
            }
            // With no additional info, only the size is restored. return@forEach moves on to the
            // next view, unlike the return in the location handlers.
            if (beforeAdditionalInfo == null) return@forEach
            val marginLayoutParams = itemDecorView.layoutParams as RelativeLayout.LayoutParams
            // The decor view's margins come from the additional info, and its layout params are
            // cast to RelativeLayout.LayoutParams as in the location handlers.
            marginLayoutParams.setMargins(
                beforeAdditionalInfo.decorLeftMargin,
                beforeAdditionalInfo.decorTopMargin,
                beforeAdditionalInfo.decorRightMargin,
                beforeAdditionalInfo.decorBottomMargin
            )
            itemDecorView.requestLayout()
            // translationX and translationY are restored together with the margins, so a resize
            // that also shifted the decor view is reversed in full.
            itemDecorView.translationX = beforeAdditionalInfo.decorTranslationX
            itemDecorView.translationY = beforeAdditionalInfo.decorTranslationY

            // The item view's actual margins are set last, without a relayoutMirrorItem call.
            itemView.actualLeftMargin = beforeAdditionalInfo.itemActualLeftMargin
            itemView.actualTopMargin = beforeAdditionalInfo.itemActualTopMargin
        }
    }

    private fun handleChangeCommonSizeRecover(action: DrawItemAction) {
        // Redo applies one afterValue size to every view, with the same RectItemView refresh
        // split.
        val afterValue = action.afterValue as CommonSizeInfo
        action.itemDecorViews.forEach { itemDecorView ->
            val afterWidth = afterValue.width
            val afterHeight = afterValue.height
            val afterAdditionalInfo = afterValue.commonSizeAdditionalInfo
            val itemView = itemDecorView.itemView
            itemView.layoutParams.width = afterWidth
            itemView.layoutParams.height = afterHeight
            if (itemView is RectItemView) {
                itemView.dragUpdateReviewImage()
            } else {
                itemView.updateReviewImage()
            }
            // Without additional info, redo changes only width and height for this view.
            if (afterAdditionalInfo == null) return@forEach
            val marginLayoutParams = itemDecorView.layoutParams as RelativeLayout.LayoutParams
            marginLayoutParams.setMargins(
                afterAdditionalInfo.decorLeftMargin,
                afterAdditionalInfo.decorTopMargin,
                afterAdditionalInfo.decorRightMargin,
                afterAdditionalInfo.decorBottomMargin
            )
            // As in undo, requestLayout follows the margin change and precedes the translation
            // restore.
            itemDecorView.requestLayout()
            itemDecorView.translationX = afterAdditionalInfo.decorTranslationX
            itemDecorView.translationY = afterAdditionalInfo.decorTranslationY

            itemView.actualLeftMargin = afterAdditionalInfo.itemActualLeftMargin
            itemView.actualTopMargin = afterAdditionalInfo.itemActualTopMargin
        }
    }

    /**
     * Redo of a mirror open calls openMirror. All four mirror handlers pass false as the second
     * argument.
     */
    private fun handleMirrorOpenRecover(ixlebexDrawView: IxlebexDrawView, action: DrawItemAction) {
        action.itemDecorViews.forEach { itemDecorView ->
            ixlebexDrawView.openMirror(itemDecorView.itemView, false)
        }
    }

    /**
     * Undo of a mirror open closes the mirror on each listed view.
     */
    private fun handleMirrorOpenRevoke(ixlebexDrawView: IxlebexDrawView, action: DrawItemAction) {
        action.itemDecorViews.forEach { itemDecorView ->
            ixlebexDrawView.closeMirror(itemDecorView.itemView, false)
        }
    }

    /**
     * Redo of a mirror close closes it again.
     */
    private fun handleMirrorCloseRecover(ixlebexDrawView: IxlebexDrawView, action: DrawItemAction) {
        action.itemDecorViews.forEach { itemDecorView ->
            ixlebexDrawView.closeMirror(itemDecorView.itemView, false)
        }
    }

    /**
     * Undo of a mirror close reopens the mirror on each listed view.
     */
    private fun handleMirrorCloseRevoke(ixlebexDrawView: IxlebexDrawView, action: DrawItemAction) {
        action.itemDecorViews.forEach { itemDecorView ->
            ixlebexDrawView.openMirror(itemDecorView.itemView, false)
        }
    }


    /**
     * This is an extension lambda, so `this` is the IxlebexDrawView passed to doRevoke. Every
     * ActionType used by a record method needs a branch here and in recoverHandler. An unmatched
     * type reaches the else branch and throws IllegalArgumentException in the middle of an undo.
     * The entry then stays on the undo stack.
     */
    private val revokeHandler: IxlebexDrawView.(DrawItemAction) -> Unit = {
        when (it.actionType) {
            ActionType.ADD -> handleAddActionRevoke(this, it)
            ActionType.DELETE -> handleDeleteActionRevoke(this, it)
            // For the text ActionTypes the runtime class chooses the target. A DrawTableCellAction
            // goes to the table cell handler, smart-cast so cellIds is available; any other action
            // goes to the TextHandler handler.
            ActionType.TEXT_VALUE -> {
                if (it is DrawTableCellAction) handleChangeTableCellValueRevoke(this, it)
                else handleChangeTextValueRevoke(this, it)
            }
            ActionType.TEXT_FONT_SIZE -> {
                if (it is DrawTableCellAction) handleChangeTableCellFontSizeRevoke(this, it)
                else handleChangeTextFontSizeRevoke(this, it)
            }
            ActionType.TEXT_FONT_CODE -> {
                if (it is DrawTableCellAction) handleChangeTableCellFontCodeRevoke(this, it)
                else handleChangeTextFontCodeRevoke(this, it)
            }
            ActionType.TEXT_HORIZONTAL_ALIGN -> {
                if (it is DrawTableCellAction) handleChangeTableCellHorizontalAlignRevoke(this, it)
                else handleChangeTextHorizontalAlignRevoke(this, it)
            }
            ActionType.TEXT_BOLD_STYLE -> {
                if (it is DrawTableCellAction) handleChangeTableCellBoldStyleRevoke(this, it)
                else handleChangeTextBoldStyleRevoke(this, it)
            }
            ActionType.TEXT_UNDERLINE_STYLE -> {
                if (it is DrawTableCellAction) handleChangeTableCellUnderlineStyleRevoke(this, it)
                else handleChangeTextUnderlineStyleRevoke(this, it)
            }
            ActionType.TEXT_SKEW_STYLE -> {
                if (it is DrawTableCellAction) handleChangeTableCellSkewStyleRevoke(this, it)
                else handleChangeTextSkewStyleRevoke(this, it)
            }
            ActionType.TEXT_LINE_SPACE -> {
                if (it is DrawTableCellAction) handleChangeTableCellLineSpaceRevoke(this, it)
                else handleChangeTextLineSpaceRevoke(this, it)
            }
            ActionType.TEXT_CHARACTER_SPACE -> {
                if (it is DrawTableCellAction) handleChangeTableCellCharacterSpaceRevoke(this, it)
                else handleChangeTextCharacterSpaceRevoke(this, it)
            }
            ActionType.BARCODE_VALUE -> handleChangeBarcodeValueRevoke(this, it)
            ActionType.BARCODE_FORMAT -> handleChangeBarcodeFormatRevoke(this, it)
            ActionType.BARCODE_TEXT_POSITION -> handleChangeBarcodeTextPositionRevoke(this, it)
            ActionType.BARCODE_TEXT_FONT_SIZE -> handleChangeBarcodeTextFontSizeRevoke(this, it)
            ActionType.QR_CODE_VALUE -> handleChangeQrCodeValueRevoke(this, it)
            ActionType.QR_CODE_FORMAT -> handleChangeQrCodeFormatRevoke(this, it)
            ActionType.PICTURE_PROCESSING_VALUE -> handleChangePictureProcessingValueRevoke(
                this,
                it
            )
            ActionType.FLOW_INPUT -> handleChangeFlowInputRevoke(this, it)
            ActionType.TIME_DATE_MILLISECOND -> handleChangeTimeDateMillisecondRevoke(this, it)
            ActionType.TIME_DATE_FORMAT -> handleChangeTimeDateFormatRevoke(this, it)
            ActionType.TIME_TIME_MILLISECOND -> handleChangeTimeTimeMillisecondRevoke(this, it)
            ActionType.TIME_TIME_FORMAT -> handleChangeTimeTimeFormatRevoke(this, it)
            ActionType.SHAPE_GRAPH_TYPE -> handleChangeShapeGraphTypeRevoke(this, it)
            ActionType.SHAPE_LINE_TYPE -> handleChangeShapeLineTypeRevoke(this, it)
            ActionType.SHAPE_LINE_WIDTH -> handleChangeShapeLineWidthRevoke(this, it)
            ActionType.LINE_LINE_TYPE -> handleChangeLineLineTypeRevoke(this, it)
            ActionType.LINE_LINE_WIDTH -> handleChangeLineLineWidthRevoke(this, it)
            ActionType.TABLE_LINE_WIDTH -> handleChangeTableLineWidthRevoke(this, it)
            // These handlers take only the action and do not call updateAllBarView.
            ActionType.COMMON_LOCATION -> handleChangeCommonLocationRevoke(it)
            ActionType.COMMON_ROTATION -> handleChangeCommonRotationRevoke(it)
            ActionType.COMMON_SIZE -> handleChangeCommonSizeRevoke(it)
            // Undoing MIRROR_OPEN closes the mirror, and undoing MIRROR_CLOSE opens it.
            ActionType.MIRROR_OPEN -> handleMirrorOpenRevoke(this, it)
            ActionType.MIRROR_CLOSE -> handleMirrorCloseRevoke(this, it)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Branch for branch this matches revokeHandler, but each target writes afterValue or redoes
     * the add, delete or mirror change. An exception here leaves the entry on the redo stack.
     */
    private val recoverHandler: IxlebexDrawView.(DrawItemAction) -> Unit = {
        when (it.actionType) {
            ActionType.ADD -> handleAddActionRecover(this, it)
            ActionType.DELETE -> handleDeleteActionRecover(this, it)
            // Table cell redo is chosen by the runtime class, as in revokeHandler.
            ActionType.TEXT_VALUE -> {
                if (it is DrawTableCellAction) handleChangeTableCellValueRecover(this, it)
                else handleChangeTextValueRecover(this, it)
            }
            ActionType.TEXT_FONT_SIZE -> {
                if (it is DrawTableCellAction) handleChangeTableCellFontSizeRecover(this, it)
                else handleChangeTextFontSizeRecover(this, it)
            }
            ActionType.TEXT_FONT_CODE -> {
                if (it is DrawTableCellAction) handleChangeTableCellFontCodeRecover(this, it)
                else handleChangeTextFontCodeRecover(this, it)
            }
            ActionType.TEXT_HORIZONTAL_ALIGN -> {
                if (it is DrawTableCellAction) handleChangeTableCellHorizontalAlignRecover(this, it)
                else handleChangeTextHorizontalAlignRecover(this, it)
            }
            ActionType.TEXT_BOLD_STYLE -> {
                if (it is DrawTableCellAction) handleChangeTableCellBoldStyleRecover(this, it)
                else handleChangeTextBoldStyleRecover(this, it)
            }
            ActionType.TEXT_UNDERLINE_STYLE -> {
                if (it is DrawTableCellAction) handleChangeTableCellUnderlineStyleRecover(this, it)
                else handleChangeTextUnderlineStyleRecover(this, it)
            }
            ActionType.TEXT_SKEW_STYLE -> {
                if (it is DrawTableCellAction) handleChangeTableCellSkewStyleRecover(this, it)
                else handleChangeTextSkewStyleRecover(this, it)
            }
            ActionType.TEXT_LINE_SPACE -> {
                if (it is DrawTableCellAction) handleChangeTableCellLineSpaceRecover(this, it)
                else handleChangeTextLineSpaceRecover(this, it)
            }
            ActionType.TEXT_CHARACTER_SPACE -> {
                if (it is DrawTableCellAction) handleChangeTableCellCharacterSpaceRecover(this, it)
                else handleChangeTextCharacterSpaceRecover(this, it)
            }
            ActionType.BARCODE_VALUE -> handleChangeBarcodeValueRecover(this, it)
            ActionType.BARCODE_FORMAT -> handleChangeBarcodeFormatRecover(this, it)
            ActionType.BARCODE_TEXT_POSITION -> handleChangeBarcodeTextPositionRecover(this, it)
            ActionType.BARCODE_TEXT_FONT_SIZE -> handleChangeBarcodeTextFontSizeRecover(this, it)
            ActionType.QR_CODE_VALUE -> handleChangeQrCodeValueRecover(this, it)
            ActionType.QR_CODE_FORMAT -> handleChangeQrCodeFormatRecover(this, it)
            ActionType.PICTURE_PROCESSING_VALUE -> handleChangePictureProcessingValueRecover(
                this,
                it
            )
            ActionType.FLOW_INPUT -> handleChangeFlowInputRecover(this, it)
            ActionType.TIME_DATE_MILLISECOND -> handleChangeTimeDateMillisecondRecover(this, it)
            ActionType.TIME_DATE_FORMAT -> handleChangeTimeDateFormatRecover(this, it)
            ActionType.TIME_TIME_MILLISECOND -> handleChangeTimeTimeMillisecondRecover(this, it)
            ActionType.TIME_TIME_FORMAT -> handleChangeTimeTimeFormatRecover(this, it)
            ActionType.SHAPE_GRAPH_TYPE -> handleChangeShapeGraphTypeRecover(this, it)
            ActionType.SHAPE_LINE_TYPE -> handleChangeShapeLineTypeRecover(this, it)
            ActionType.SHAPE_LINE_WIDTH -> handleChangeShapeLineWidthRecover(this, it)
            ActionType.LINE_LINE_TYPE -> handleChangeLineLineTypeRecover(this, it)
            ActionType.LINE_LINE_WIDTH -> handleChangeLineLineWidthRecover(this, it)
            ActionType.TABLE_LINE_WIDTH -> handleChangeTableLineWidthRecover(this, it)
            // As in undo, the COMMON targets get only the action and skip the bar update.
            ActionType.COMMON_LOCATION -> handleChangeCommonLocationRecover(it)
            ActionType.COMMON_ROTATION -> handleChangeCommonRotationRecover(it)
            ActionType.COMMON_SIZE -> handleChangeCommonSizeRecover(it)
            // Redoing MIRROR_OPEN opens the mirror again, and redoing MIRROR_CLOSE closes it
            // again.
            ActionType.MIRROR_OPEN -> handleMirrorOpenRecover(this, it)
            ActionType.MIRROR_CLOSE -> handleMirrorCloseRecover(this, it)
            else -> throw IllegalArgumentException()
        }
    }
}

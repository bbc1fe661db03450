/*
 * Undoes a recorded DrawItemAction by picking, from its actionType, the matching
 * DrawItemActionManager revoke routine, and passes it the action together with the draw view given
 * at construction. It mirrors the recover handler branch for branch, calling the Revoke
 * counterpart of each Recover routine. The class implements the function type (DrawItemAction) ->
 * Unit, so it can be held and invoked like a lambda. Text-related types are split again by whether
 * the action is a DrawTableCellAction, and unmatched types fall through to an empty else.
 */
package com.melbebex.print.draw.manager.action

import com.melbebex.print.draw.api.IxlebexDrawView

/**
 * 撤回操作处理
 */
internal class DrawItemActionRevokeHandler(private val ixlebexDrawView: IxlebexDrawView) : (DrawItemAction) -> Unit {

    /**
     * Unlike the recover handler, this parameter is non-null, so a caller must deal with a missing
     * action before calling. The parameter is named it, which keeps the branch bodies identical to
     * those inside the recover handler's let block.
     */
    override fun invoke(it: DrawItemAction) {
        // One branch runs per call, chosen only from actionType except for the TEXT_ pairs; an
        // unmatched type does nothing.
        when (it.actionType) {
            ActionType.ADD -> DrawItemActionManager.handleAddActionRevoke(ixlebexDrawView, it)
            ActionType.DELETE -> DrawItemActionManager.handleDeleteActionRevoke(ixlebexDrawView, it)
            // The is check comes first because a DrawTableCellAction is also a DrawItemAction. It
            // sends cell edits, smart-cast to the cell subtype, to the table-cell routine and
            // everything else to the plain text routine. Every TEXT_ branch through
            // TEXT_CHARACTER_SPACE repeats this split.
            ActionType.TEXT_VALUE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellValueRevoke(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextValueRevoke(ixlebexDrawView, it)
            ActionType.TEXT_FONT_SIZE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellFontSizeRevoke(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextFontSizeRevoke(ixlebexDrawView, it)
            ActionType.TEXT_FONT_CODE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellFontCodeRevoke(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextFontCodeRevoke(ixlebexDrawView, it)
            ActionType.TEXT_HORIZONTAL_ALIGN -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellHorizontalAlignRevoke(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextHorizontalAlignRevoke(ixlebexDrawView, it)
            ActionType.TEXT_BOLD_STYLE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellBoldStyleRevoke(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextBoldStyleRevoke(ixlebexDrawView, it)
            ActionType.TEXT_UNDERLINE_STYLE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellUnderlineStyleRevoke(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextUnderlineStyleRevoke(ixlebexDrawView, it)
            ActionType.TEXT_SKEW_STYLE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellSkewStyleRevoke(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextSkewStyleRevoke(ixlebexDrawView, it)
            ActionType.TEXT_LINE_SPACE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellLineSpaceRevoke(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextLineSpaceRevoke(ixlebexDrawView, it)
            ActionType.TEXT_CHARACTER_SPACE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellCharacterSpaceRevoke(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextCharacterSpaceRevoke(ixlebexDrawView, it)
            // The barcode, QR code, picture, flow, time, shape, line and table branches ignore the
            // cell subtype and pass the action straight through.
            ActionType.BARCODE_VALUE -> DrawItemActionManager.handleChangeBarcodeValueRevoke(ixlebexDrawView, it)
            ActionType.BARCODE_FORMAT -> DrawItemActionManager.handleChangeBarcodeFormatRevoke(ixlebexDrawView, it)
            ActionType.BARCODE_TEXT_POSITION -> DrawItemActionManager.handleChangeBarcodeTextPositionRevoke(ixlebexDrawView, it)
            ActionType.BARCODE_TEXT_FONT_SIZE -> DrawItemActionManager.handleChangeBarcodeTextFontSizeRevoke(ixlebexDrawView, it)
            ActionType.QR_CODE_VALUE -> DrawItemActionManager.handleChangeQrCodeValueRevoke(ixlebexDrawView, it)
            ActionType.QR_CODE_FORMAT -> DrawItemActionManager.handleChangeQrCodeFormatRevoke(ixlebexDrawView, it)
            ActionType.PICTURE_PROCESSING_VALUE -> DrawItemActionManager.handleChangePictureProcessingValueRevoke(ixlebexDrawView, it)
            ActionType.FLOW_INPUT -> DrawItemActionManager.handleChangeFlowInputRevoke(ixlebexDrawView, it)
            ActionType.TIME_DATE_MILLISECOND -> DrawItemActionManager.handleChangeTimeDateMillisecondRevoke(ixlebexDrawView, it)
            ActionType.TIME_DATE_FORMAT -> DrawItemActionManager.handleChangeTimeDateFormatRevoke(ixlebexDrawView, it)
            ActionType.TIME_TIME_MILLISECOND -> DrawItemActionManager.handleChangeTimeTimeMillisecondRevoke(ixlebexDrawView, it)
            ActionType.TIME_TIME_FORMAT -> DrawItemActionManager.handleChangeTimeTimeFormatRevoke(ixlebexDrawView, it)
            ActionType.SHAPE_GRAPH_TYPE -> DrawItemActionManager.handleChangeShapeGraphTypeRevoke(ixlebexDrawView, it)
            ActionType.SHAPE_LINE_TYPE -> DrawItemActionManager.handleChangeShapeLineTypeRevoke(ixlebexDrawView, it)
            ActionType.SHAPE_LINE_WIDTH -> DrawItemActionManager.handleChangeShapeLineWidthRevoke(ixlebexDrawView, it)
            ActionType.LINE_LINE_TYPE -> DrawItemActionManager.handleChangeLineLineTypeRevoke(ixlebexDrawView, it)
            ActionType.LINE_LINE_WIDTH -> DrawItemActionManager.handleChangeLineLineWidthRevoke(ixlebexDrawView, it)
            ActionType.TABLE_LINE_WIDTH -> DrawItemActionManager.handleChangeTableLineWidthRevoke(ixlebexDrawView, it)
            // These three COMMON_ routines are called with the action alone, and no draw view is
            // passed to them.
            ActionType.COMMON_LOCATION -> DrawItemActionManager.handleChangeCommonLocationRevoke(it)
            ActionType.COMMON_ROTATION -> DrawItemActionManager.handleChangeCommonRotationRevoke(it)
            ActionType.COMMON_SIZE -> DrawItemActionManager.handleChangeCommonSizeRevoke(it)
            // Undoing a mirror open goes to the Revoke variant of the open routine, not to the
            // close routine, so the two stay separate.
            ActionType.MIRROR_OPEN -> DrawItemActionManager.handleMirrorOpenRevoke(ixlebexDrawView, it)
            ActionType.MIRROR_CLOSE -> DrawItemActionManager.handleMirrorCloseRevoke(ixlebexDrawView, it)
            else -> {}
        }
    }
}

/*
 * Replays a recorded DrawItemAction by picking, from its actionType, the matching
 * DrawItemActionManager recover routine, and passes it the action together with the draw view this
 * handler was built with. The class implements the function type (DrawItemAction?) -> Unit, so an
 * instance can be stored and called like a lambda, as handler(action). The draw view is fixed at
 * construction and shared by every call, and the handler keeps no other state. Text-related types
 * split further on whether the action is a DrawTableCellAction, and any type not matched in the
 * when is ignored.
 */
package com.melbebex.print.draw.manager.action

import com.melbebex.print.draw.api.IxlebexDrawView

/**
 * 恢复操作处理
 */
internal class DrawItemActionRecoverHandler(private val ixlebexDrawView: IxlebexDrawView) : (DrawItemAction?) -> Unit {

    /**
     * A null action is accepted and does nothing, because the whole body sits inside action?.let,
     * so callers can pass an empty lookup result without checking it first.
     */
    override fun invoke(action: DrawItemAction?) {
        action?.let {
            // Exactly one branch runs per call; an actionType with no branch below falls to the
            // empty else and leaves the view untouched.
            when (it.actionType) {
                ActionType.ADD -> DrawItemActionManager.handleAddActionRecover(ixlebexDrawView, it)
                ActionType.DELETE -> DrawItemActionManager.handleDeleteActionRecover(ixlebexDrawView, it)
                // DrawTableCellAction extends DrawItemAction, so this is check is what sends cell
                // edits to the table-cell routine, with the smart cast giving that routine the
                // cell subtype; without it a cell edit of type TEXT_VALUE would take the plain
                // text path. The same split repeats for every TEXT_ type down to
                // TEXT_CHARACTER_SPACE.
                ActionType.TEXT_VALUE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellValueRecover(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextValueRecover(ixlebexDrawView, it)
                ActionType.TEXT_FONT_SIZE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellFontSizeRecover(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextFontSizeRecover(ixlebexDrawView, it)
                ActionType.TEXT_FONT_CODE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellFontCodeRecover(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextFontCodeRecover(ixlebexDrawView, it)
                ActionType.TEXT_HORIZONTAL_ALIGN -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellHorizontalAlignRecover(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextHorizontalAlignRecover(ixlebexDrawView, it)
                ActionType.TEXT_BOLD_STYLE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellBoldStyleRecover(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextBoldStyleRecover(ixlebexDrawView, it)
                ActionType.TEXT_UNDERLINE_STYLE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellUnderlineStyleRecover(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextUnderlineStyleRecover(ixlebexDrawView, it)
                ActionType.TEXT_SKEW_STYLE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellSkewStyleRecover(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextSkewStyleRecover(ixlebexDrawView, it)
                ActionType.TEXT_LINE_SPACE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellLineSpaceRecover(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextLineSpaceRecover(ixlebexDrawView, it)
                ActionType.TEXT_CHARACTER_SPACE -> if (it is DrawTableCellAction) DrawItemActionManager.handleChangeTableCellCharacterSpaceRecover(ixlebexDrawView, it) else DrawItemActionManager.handleChangeTextCharacterSpaceRecover(ixlebexDrawView, it)
                // From here on the routine depends only on actionType, so a DrawTableCellAction
                // carrying one of these types is handled like any other action.
                ActionType.BARCODE_VALUE -> DrawItemActionManager.handleChangeBarcodeValueRecover(ixlebexDrawView, it)
                ActionType.BARCODE_FORMAT -> DrawItemActionManager.handleChangeBarcodeFormatRecover(ixlebexDrawView, it)
                ActionType.BARCODE_TEXT_POSITION -> DrawItemActionManager.handleChangeBarcodeTextPositionRecover(ixlebexDrawView, it)
                ActionType.BARCODE_TEXT_FONT_SIZE -> DrawItemActionManager.handleChangeBarcodeTextFontSizeRecover(ixlebexDrawView, it)
                ActionType.QR_CODE_VALUE -> DrawItemActionManager.handleChangeQrCodeValueRecover(ixlebexDrawView, it)
                ActionType.QR_CODE_FORMAT -> DrawItemActionManager.handleChangeQrCodeFormatRecover(ixlebexDrawView, it)
                ActionType.PICTURE_PROCESSING_VALUE -> DrawItemActionManager.handleChangePictureProcessingValueRecover(ixlebexDrawView, it)
                ActionType.FLOW_INPUT -> DrawItemActionManager.handleChangeFlowInputRecover(ixlebexDrawView, it)
                ActionType.TIME_DATE_MILLISECOND -> DrawItemActionManager.handleChangeTimeDateMillisecondRecover(ixlebexDrawView, it)
                ActionType.TIME_DATE_FORMAT -> DrawItemActionManager.handleChangeTimeDateFormatRecover(ixlebexDrawView, it)
                ActionType.TIME_TIME_MILLISECOND -> DrawItemActionManager.handleChangeTimeTimeMillisecondRecover(ixlebexDrawView, it)
                ActionType.TIME_TIME_FORMAT -> DrawItemActionManager.handleChangeTimeTimeFormatRecover(ixlebexDrawView, it)
                ActionType.SHAPE_GRAPH_TYPE -> DrawItemActionManager.handleChangeShapeGraphTypeRecover(ixlebexDrawView, it)
                ActionType.SHAPE_LINE_TYPE -> DrawItemActionManager.handleChangeShapeLineTypeRecover(ixlebexDrawView, it)
                ActionType.SHAPE_LINE_WIDTH -> DrawItemActionManager.handleChangeShapeLineWidthRecover(ixlebexDrawView, it)
                ActionType.LINE_LINE_TYPE -> DrawItemActionManager.handleChangeLineLineTypeRecover(ixlebexDrawView, it)
                ActionType.LINE_LINE_WIDTH -> DrawItemActionManager.handleChangeLineLineWidthRecover(ixlebexDrawView, it)
                ActionType.TABLE_LINE_WIDTH -> DrawItemActionManager.handleChangeTableLineWidthRecover(ixlebexDrawView, it)
                // Unlike the other branches, the three COMMON_ routines are called with the action
                // alone, without the draw view.
                ActionType.COMMON_LOCATION -> DrawItemActionManager.handleChangeCommonLocationRecover(it)
                ActionType.COMMON_ROTATION -> DrawItemActionManager.handleChangeCommonRotationRecover(it)
                ActionType.COMMON_SIZE -> DrawItemActionManager.handleChangeCommonSizeRecover(it)
                // MIRROR_OPEN and MIRROR_CLOSE each have their own routine rather than sharing one
                // with a flag, so recovering an open calls the open routine.
                ActionType.MIRROR_OPEN -> DrawItemActionManager.handleMirrorOpenRecover(ixlebexDrawView, it)
                ActionType.MIRROR_CLOSE -> DrawItemActionManager.handleMirrorCloseRecover(ixlebexDrawView, it)
                else -> {}
            }
        }
    }
}

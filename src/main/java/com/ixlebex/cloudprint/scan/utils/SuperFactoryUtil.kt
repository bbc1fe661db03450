/*
 * Creates JCSuperDialog instances. createDialog returns the builder unbuilt, for callers to
 * configure. The other two build non-cancelable dialogs, one from any layout and one from the
 * fixed loading layout with a 0.1 dim amount.
 */
package com.ixlebex.cloudprint.scan.utils

import android.content.Context
import com.ixlebex.cloudprint.scan.view.JCSuperDialog
import com.ixlebex.cloudprint.scanlibrary.R

object SuperFactoryUtil {

    fun createDialog(context: Context) = JCSuperDialog.Builder(context)

    fun createDialogWithLayout(context: Context, layoutId: Int): JCSuperDialog {
        return JCSuperDialog.Builder(context)
            .setCancelable(false)
            .setLayout(layoutId)
            .build()
    }

    //加载弹窗，背景轻微变暗
    fun createLoadDialogWithFrame(context: Context): JCSuperDialog {
        return JCSuperDialog.Builder(context)
            .setCancelable(false)
            .setLayout(R.layout.scan_dialog_frame_load)
            .setDimAmount(0.1f)
            .build()
    }
}

/*
 * Gives one entry point for getting SuperDialog and SuperPopupWindow builders, plus two preset
 * dialogs that are built right away.
 */
package com.obvavo.watermelon.util

import android.content.Context
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.project.watermelon.kotlin.R

object SuperFactory {
    fun createDialog(context: Context): SuperDialog.Builder {
        return SuperDialog.Builder(context)
    }

    fun createPopup(context: Context): SuperPopupWindow.Builder {
        return SuperPopupWindow.Builder(context)
    }


    /**
     * Builds a non-cancelable dialog with the given layout and the builder's other defaults.
     */
    fun createDialogWithLayout(context: Context, layoutId: Int): SuperDialog {
        return SuperDialog.Builder(context)
            .setCancelable(false)
            .setLayout(layoutId).build()
    }

    /**
     * Builds a non-cancelable loading dialog from dialog_frame_load, with a 0.1 dim in place of
     * the default 0.3.
     */
    fun createLoadDialogWithFrame(context: Context): SuperDialog {
        return SuperDialog.Builder(context)
            .setCancelable(false)
            .setLayout(R.layout.dialog_frame_load)
            .setDimAmount(0.1f)
            .build()
    }
}

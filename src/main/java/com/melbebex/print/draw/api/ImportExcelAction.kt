/*
 * Starts the Excel import screen for the draw view by dispatching a message-bus request whose
 * result goes to ImportExcelResultCallback. Nothing happens unless the view's context is a
 * FragmentActivity.
 */
package com.melbebex.print.draw.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.ExcelManagerActivityConfig

internal class ImportExcelAction(private val drawView: IxlebexDrawView) :
    () -> Unit {
    override fun invoke() {
        if (drawView.mContext !is FragmentActivity) {
            return
        }
        val config =
            ExcelManagerActivityConfig(drawView.mContext as Context)
        // Passes the view's current header flag to the import screen, and the callback writes the
        // returned flag back.
        config.intent.putExtra("typeImport", -1)
        config.setRequestCode(
            222,
            ImportExcelResultCallback(drawView)
        )
        config.intent.putExtra("importHeader", drawView.hasImportHeader)
        LeMessageManager.getInstance()
            .dispatchMessage(
                LeMessage(
                    1,
                    config
                )
            )
    }
}

/*
 * Shows a progress value both as percentage text and on a progress bar; a null value sets the bar
 * to zero.
 */
package com.melbebex.print.draw.proxy

import android.widget.ProgressBar
import android.widget.TextView

internal class FirmwareTransmitProgressCallback(val tvProgress: TextView, val pbProgress: ProgressBar) : Function1<String?, Unit> {
    override fun invoke(progress: String?) {
        tvProgress.text = "$progress%"
        pbProgress.progress = progress?.toInt() ?: 0
    }
}

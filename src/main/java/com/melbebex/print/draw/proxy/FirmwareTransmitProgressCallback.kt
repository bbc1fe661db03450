package com.melbebex.print.draw.proxy

import android.widget.ProgressBar
import android.widget.TextView

internal class FirmwareTransmitProgressCallback(val tvProgress: TextView, val pbProgress: ProgressBar) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        tvProgress.text = "$p1%"
        // Expects a whole-number percent string; null sets the bar to 0.
        pbProgress.progress = p1?.toInt() ?: 0
    }
}

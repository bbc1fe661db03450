package com.melbebex.print.draw.print

internal suspend fun processOnEndJob(
    endJob: Boolean
) {
    // True ends the job and false cancels it; exceptions are only printed.
    try {
        if (endJob) {
            PrintManager.endJob()
        } else {
            PrintManager.cancelJob()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

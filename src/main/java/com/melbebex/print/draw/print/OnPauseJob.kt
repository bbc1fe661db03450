/*
 * Hands the paused flag to the executor's shared pause handling.
 */
package com.melbebex.print.draw.print

suspend fun onPauseJob(paused: Boolean) {
    PrintTaskExecutor.processOnPause(paused)
}

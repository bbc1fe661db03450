/*
 * Sets printer density from the run's print parameters.
 */
package com.melbebex.print.draw.print

internal suspend fun setPrintDensityTask(
    thisRun: PrintCheckHelper.ToPrintInfo
): Int? {
    return PrintManager.setPrintDensity(thisRun.printParam.density)
}

/*
 * Holds a width and height, plus optional mutable additional size data.
 */
package com.melbebex.print.draw.manager.action

data class CommonSizeInfo(val width: Int, val height: Int, var commonSizeAdditionalInfo: CommonSizeAdditionalInfo? = null)

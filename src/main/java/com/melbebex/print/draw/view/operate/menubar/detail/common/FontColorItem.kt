/*
 * Holds one swatch's color string and a 0-or-1 selection flag.
 */
package com.melbebex.print.draw.view.operate.menubar.detail.common

class FontColorItem {
    var colorStr = ""
    var isDefault = 0
}

/*
 * Shared color constants for palettes, dividers, backgrounds, text states and red buttons; every
 * value has alpha 0xFF, so all are fully opaque.
 */
package com.ixlebex.module.goods.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val DivideColor = Color(0xFFEEEEEE)
val ThemeBgColor = Color(0xFFF5F5F5)

val TextDisable = Color(0xFF999999)
val TextNormal = Color(0xFF222222)
val TextGray = Color(0xFF595959)

val BtnRed = Color(0xFFFB4B42)

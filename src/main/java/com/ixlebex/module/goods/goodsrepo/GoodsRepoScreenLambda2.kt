/*
 * Composable slot content that draws the filled ArrowBackIos icon tinted TextNormal, with no
 * content description, stored as a value for reuse.
 */
package com.ixlebex.module.goods.goodsrepo

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIos
import androidx.compose.runtime.Composable
import com.ixlebex.module.goods.ui.theme.TextNormal

val backArrowIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.ArrowBackIos, null, tint = TextNormal)
}

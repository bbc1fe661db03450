/*
 * Row-scoped composable slot content: one fixed label in white Text, stored as a value so it can
 * be passed into a RowScope slot.
 */
package com.ixlebex.module.goods.goodsrepo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val scanToAddGoodsLabel: @Composable RowScope.() -> Unit = {
    Text("扫一扫添加商品", color = Color.White)
}

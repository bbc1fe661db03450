/*
 * Composable that renders GoodsRepoScreen with a plain Modifier and two no-op callbacks.
 */
package com.ixlebex.module.goods.goodsrepo

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

val goodsRepoScreenLambda3: @Composable () -> Unit = {
    GoodsRepoScreen(Modifier, {}, {})
}

/*
 * Holds Compose content as top-level lambda values: a centered row with a bold white 16sp label
 * meaning "open shop", and an empty slot.
 */
package com.ixlebex.module.goods.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

internal val openShopButtonLabel: @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "开启小店",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Renders nothing, for callers that need a composable argument but have no content to show.
 */
internal val emptyContent: @Composable () -> Unit = {}

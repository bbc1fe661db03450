/*
 * Compose building blocks that show IndustryItem entries and a screen header. Grid splits a list
 * into rows of a scrolling Column and hands each element to a caller-supplied child lambda.
 * CellItem and ShopFunItem each draw one item's icon, loaded by Coil from iconUrl, with its name,
 * and pass the item to onClick when tapped. CellItem also keeps its own checked flag, which only
 * drives its background color. TopBar is a 56dp bar that places an optional back button, a
 * centered title and an optional right button with ConstraintLayout references.
 */
package com.ixlebex.module.goods.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIos
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.ixlebex.module.goods.repository.IndustryItem
import com.ixlebex.module.goods.ui.theme.TextGray

/**
 * 最简布局
 */
@ExperimentalFoundationApi
@Composable
fun <T> Grid(
    modifier: Modifier = Modifier, columns: Int = 3, items: List<T>, child: @Composable (T, Modifier) -> Unit
) {
    // Rows of a plain Column, as LazyVerticalGrid lays them out: foundation 1.0.0's LazyVerticalGrid
    // places each row with a layer, and ui 1.0.0 draws a layer on a software canvas without its
    // offset, so every row was drawn over the first.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).padding(
            PaddingValues(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 16.dp)
        ),
    ) {
        // An empty list draws only the content padding.
        items.chunked(columns).forEach { row ->
            Row {
                // Each cell gets weight 1f, so the cells of a row split its width equally. Because
                // propagateMinConstraints passes the fixed cell width on as a minimum, the child
                // is stretched to that width. The child itself is handed a plain Modifier, not the
                // weighted one.
                row.forEach { item ->
                    Box(Modifier.weight(1f), propagateMinConstraints = true) { child(item, Modifier) }
                }
                // This pads a short last row with empty weighted slots, so its cells stay as wide
                // as those in full rows. For example, 7 items with 3 columns chunk into rows of 3,
                // 3 and 1, and the last row gets 2 Spacers. columns must be positive, because
                // chunked throws for zero or less.
                repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * 可选中的单元格 每一项
 */
@Composable
fun CellItem(
    item: IndustryItem, modifier: Modifier = Modifier, onClick: (IndustryItem) -> Unit
) {
    // The flag is remembered by position and not keyed on the item, and the caller never sees it.
    // onClick only learns that a click happened.
    val checked = remember { mutableStateOf(false) }
    // Switching between red (checked) and light gray is animated, not instant.
    val toColor by animateColorAsState(
        if (checked.value) Color.Red else Color.LightGray
    )

    Surface(
        modifier = modifier, shape = RoundedCornerShape(8.dp), color = toColor
    ) {
        /**
         * 点击操作
         */
        val updateModifier = (modifier).clickable {
            // The flag flips before the callback runs, and onClick receives the item only, not the
            // new checked state.
            checked.value = !checked.value
            onClick(item)
        }

        // The icon is centered above the name on both axes.
        Column(
            modifier = updateModifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            /**
             * 使用 coil 加载图标
             */
            val painter = rememberImagePainter(
                data = ImageRequest.Builder(LocalContext.current).data(item.iconUrl).build(), imageLoader = LocalImageLoader.current
            )
            // With a null contentDescription, accessibility services skip the icon, and the name
            // Text below labels the cell.
            Image(
                painter = painter,
                contentDescription = null,
            )
            Text(text = item.name)
        }
    }
}

/**
 * 圆角图标 + 名称 的选项
 */
@Composable
fun ShopFunItem(
    item: IndustryItem, modifier: Modifier = Modifier, onClick: (IndustryItem) -> Unit
) {
    // The rounded tile sits on top and the label below it. Only the tile reacts to clicks; the
    // label does not.
    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(
            modifier = Modifier
                .size(80.dp)
                .clickable { onClick(item) },
            shape = RoundedCornerShape(20.dp),
            color = Color.White
        ) {
            ConstraintLayout {
                // The URL is passed straight to Coil here, whereas CellItem builds an
                // ImageRequest.
                val painter = rememberImagePainter(item.iconUrl)
                val (icon) = createRefs()
                // The image is centered against the ConstraintLayout's own bounds.
                Image(painter = painter, contentDescription = null, modifier = Modifier.constrainAs(icon) {
                    centerTo(parent)
                })
            }
        }
        // The 8dp top padding separates the label from the tile, and the 20dp bottom padding adds
        // space after the item.
        Text(text = item.name, modifier = Modifier.padding(top = 8.dp, bottom = 20.dp), color = TextGray, fontSize = 14.sp)
    }
}

// 顶部栏 薄 主要是有 左上角的图标
@Composable
fun TopBar(
    text: String,
    fontColor: Color = Color.Unspecified,
    showLeftIcon: Boolean = true,
    modifier: Modifier = Modifier,
    leftIcon: ImageVector = Icons.Filled.ArrowBackIos,
    rightIcon: Painter? = null,
    tintColor: Color = Color.White,
    background: Color = Color.Transparent,
    onLeftClick: () -> Unit = {},
    onRightClick: () -> Unit = {},
) {
    // The bar has a fixed height of 56dp and the full width, and the background color fills that
    // whole area.
    ConstraintLayout(
        modifier = modifier
            .background(background)
            .fillMaxWidth()
            .height(56.dp)
    ) {
        val (left, title, right) = createRefs()

        // When the left button is hidden, the title stays centered, because it is linked only to
        // the parent and not to the buttons.
        if (showLeftIcon) {
            IconButton(
                onClick = onLeftClick, modifier = Modifier
                    .constrainAs(left) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }) {
                Icon(
                    imageVector = leftIcon, contentDescription = null, tint = tintColor
                )
            }
        }
        // A title that is empty or only whitespace draws no Text at all.
        if (text.isNotBlank()) {
            // The title is limited to half the bar width and centered, so a quarter of the bar
            // stays free on each side. Longer text is cut to one line with an ellipsis.
            Text(
                text = text,
                textAlign = TextAlign.Center,
                fontSize = MaterialTheme.typography.h6.fontSize,
                modifier = Modifier
                    .fillMaxWidth(0.5F)
                    .constrainAs(title) {
                        centerTo(parent)
                    },
                color = fontColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // With a null rightIcon, no right button is drawn. tintColor is not passed to this Icon,
        // so it affects only the left icon.
        rightIcon?.let {
            IconButton(
                onClick = onRightClick, modifier = Modifier
                    .constrainAs(right) {
                        // The right button is pinned to the end edge and centered vertically,
                        // mirroring the left button.
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }) {
                Icon(
                    painter = it, contentDescription = null
                )
            }
        }
    }
}

/*
 * Builds the goods library screen in Jetpack Compose as a column with a title bar above an
 * empty-state layout. The screen passes its two click callbacks straight to the title bar. The
 * title bar shows a back icon, a centered two-line title and a text action on the right. The
 * empty-state layout stacks an image, a hint and three action rows in a ConstraintLayout, and each
 * element is anchored to the bottom of the one above it, so the whole stack moves together. No
 * state is kept, and every text shown comes from literals or parameters.
 */
package com.ixlebex.module.goods.goodsrepo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIos
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.ixlebex.module.goods.R
import com.ixlebex.module.goods.ui.theme.CloudPrintTheme
import com.ixlebex.module.goods.ui.theme.BtnRed
import com.ixlebex.module.goods.ui.theme.TextDisable
import com.ixlebex.module.goods.ui.theme.TextGray
import com.ixlebex.module.goods.ui.theme.TextNormal

/**
 * 商品库
 */
@Composable
fun GoodsRepoScreen(
    modifier: Modifier = Modifier, onLeftClick: () -> Unit, onRightClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both callbacks go to the bar unchanged, and the subtitle is passed as a fixed literal.
        GoodsTopBar("商品库", "共0条", onLeftClick = onLeftClick, onRightClick = onRightClick)
        EmptyGoodsScreen()
    }
}

/**
 * 无商品时，显示的页面
 */
@Composable
fun EmptyGoodsScreen() {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // Destructuring asks createRefs for exactly five references, one for each child below, and
        // each constrainAs must use a different one.
        val (imgNoGoods, noGoodsTips, btnScan, btnFromExcel, manualAddGoods) = createRefs()
        Image(
            painter = painterResource(id = R.mipmap.img_no_goods),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(143.dp)
                .constrainAs(imgNoGoods) {
                    // The image starts 117dp from the top and is 143dp tall, so its bottom sits at
                    // 260dp, and every later element is placed relative to it.
                    top.linkTo(parent.top, 117.dp)
                    start.linkTo(parent.start, 53.dp)
                    end.linkTo(parent.end, 53.dp)
                }
        )
        Text(
            text = "暂无商品信息, 试试添加商品把~",
            modifier = Modifier.constrainAs(noGoodsTips) {
                // Linking both start and end to the parent centers the hint horizontally, with its
                // top 17dp below the image, at about 277dp.
                top.linkTo(imgNoGoods.bottom, 17.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            color = TextDisable,
            textAlign = TextAlign.Center,
        )
        Button(
            onClick = {
            },
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .padding(horizontal = 30.dp)
                .constrainAs(btnScan) {
                    // Only the top edge is constrained here, so the horizontal position comes from
                    // the width and padding above rather than from start or end links.
                    top.linkTo(noGoodsTips.bottom, 30.dp)
                },
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.textButtonColors(backgroundColor = BtnRed)
        ) {

        }
        Text(text = "从Excel导入",
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(6.dp))
                .constrainAs(btnFromExcel) {
                    // This row and the next share the same 50dp height, 12dp gap and 30dp side
                    // margins, so they line up as equal rows under the button.
                    top.linkTo(btnScan.bottom, 12.dp)
                    start.linkTo(parent.start, 30.dp)
                    end.linkTo(parent.end, 30.dp)
                },
            color = BtnRed,
            textAlign = TextAlign.Center
        )
        Text(text = "手动添加商品",
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(6.dp))
                .constrainAs(manualAddGoods) {
                    top.linkTo(btnFromExcel.bottom, 12.dp)
                    start.linkTo(parent.start, 30.dp)
                    end.linkTo(parent.end, 30.dp)
                },
            color = BtnRed,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * 顶部标题栏
 */
@Composable
fun GoodsTopBar(
    text: String,
    textSub: String,
    background: Color = Color.White,
    onLeftClick: () -> Unit = {},
    onRightClick: () -> Unit = {}
) {
    ConstraintLayout(
        modifier = Modifier
            .background(color = background)
            .composed {
                // 让出状态栏的高度
                padding(
                    rememberInsetsPaddingValues(
                        insets = LocalWindowInsets.current.statusBars,
                        applyTop = true
                    )
                )
            }
            .fillMaxWidth()
            .height(56.dp)
    ) {
        val (btnBack, tvTitle, tvTitleSub, rightAction) = createRefs()
        // Linking top and bottom to the parent centers the back button vertically at the left
        // edge.
        IconButton(modifier = Modifier.constrainAs(btnBack){
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        },onClick = onLeftClick) {
            Icon(imageVector = Icons.Filled.ArrowBackIos, contentDescription = null, tint = TextNormal)
        }
        Text(text = text, modifier = Modifier.constrainAs(tvTitle){
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            // Title and subtitle link to each other in both directions, which forms a vertical
            // chain. The chain places the pair between the bar's top and bottom and keeps both
            // centered horizontally.
            bottom.linkTo(tvTitleSub.top)
        },
            color = TextNormal,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        Text(text = textSub, modifier = Modifier.constrainAs(tvTitleSub){
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(tvTitle.bottom)
            bottom.linkTo(parent.bottom)
        },
            color = TextGray,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        Text(text = textSub,
            modifier = Modifier.clickable {
                onRightClick.invoke()
            }.constrainAs(rightAction){
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            color = TextGray,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * showBackground = true makes the preview draw a background behind its content.
 */
@Composable
@Preview(showBackground = true)
fun PreviewGoodsRepoScreen() {
    CloudPrintTheme {

    }
}

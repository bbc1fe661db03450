/*
 * Draws a shop settings page in Compose: a top bar kept below the status bar, then a white rounded
 * card of six tappable rows. The row values are read from shopBean.value while composing, so the
 * rows recompose when that state changes. SettingItem lays out each row: the name at the start, an
 * arrow at the end, and to the left of the arrow either a text value or an image loaded from a
 * URL, all above a 1dp divider. Taps are not handled here; each row reports its action ordinal,
 * title and text value to the caller's onItemClick.
 */
package com.ixlebex.module.goods.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.ixlebex.baselibrary.user.module.UserStore
import com.ixlebex.module.goods.R
import com.ixlebex.module.goods.components.TopBar
import com.ixlebex.module.goods.ui.theme.DivideColor
import com.ixlebex.module.goods.ui.theme.TextDisable

/**
 * Each entry has a number and a title, plus a text value, an image URL or, for entry 4, neither.
 */
val settingList: ArrayList<SettingBean> = arrayListOf(
    SettingBean(1, "小店名字", "示例小店"),
    SettingBean(
        2,
        "店铺照片",
        imageUrl = "https://iconfont.alicdn.com/t/5caa92a7-042a-464f-ac60-c003d4f1a49a.png"
    ),
    SettingBean(
        3,
        "店铺Logo",
        imageUrl = "https://iconfont.alicdn.com/t/79b096f6-46e9-4f29-a30b-194de2006020.png"
    ),
    SettingBean(4, "分类管理"),
    SettingBean(5, "售后微信", "example_user"),
    SettingBean(6, "售后电话", "5550100")
)

/**
 * Every row passes the same onItemClick, so the caller tells rows apart by the action code, which
 * is the ShopUpdateAction ordinal; reordering that enum's constants changes the codes the caller
 * receives.
 */
@Composable
fun SettingScreen(
    shopBean: MutableState<UserStore>,
    onTitleLeftClick: () -> Unit,
    onItemClick: (actionCode: Int, title: String?, valueStr: String?) -> Unit,
) {
    // The same 16dp insets the card from the screen edges and each row's content from the card
    // edges.
    val sidePadding = 16.dp
    // The fixed 51dp row height includes the 1dp divider, leaving 50dp above it to centre the
    // row's content in.
    val rowHeight = 51.dp
    Column(
        Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // title
        TopBar(
            text = "设置",
            fontColor = Color.Black,
            modifier = Modifier.composed {
                // keep the title below the status bar
                padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.statusBars,
                        applyTop = true
                    )
                )
            },
            tintColor = Color.Black,
            background = Color.White,
            onLeftClick = onTitleLeftClick
        )

        // Padding comes before background, so the white rounded area is drawn inside the 16dp
        // inset rather than reaching the screen edges.
        Column(
            Modifier
                .padding(sidePadding)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 小店名字
            SettingItem(
                action = ShopUpdateAction.ACTION_NAME,
                nameStr = "小店名字", valueStr = shopBean.value.name,
                modifier = Modifier
                    .padding(horizontal = sidePadding)
                    .height(rowHeight)
                    .fillMaxWidth(),
                onItemClick = onItemClick
            )
            // 店铺照片
            SettingItem(
                action = ShopUpdateAction.ACTION_IMAGE,
                nameStr = "店铺照片", imageUrl = shopBean.value.photo,
                modifier = Modifier
                    .padding(horizontal = sidePadding)
                    .height(rowHeight)
                    .fillMaxWidth(),
                onItemClick = onItemClick
            )
            // logo
            SettingItem(
                action = ShopUpdateAction.ACTION_LOGO,
                nameStr = "店铺Logo", imageUrl = shopBean.value.logoUrl,
                modifier = Modifier
                    .padding(horizontal = sidePadding)
                    .height(rowHeight)
                    .fillMaxWidth(),
                onItemClick = onItemClick
            )
            // 分类管理
            SettingItem(
                action = ShopUpdateAction.ACTION_GOODS,
                nameStr = "分类管理",
                modifier = Modifier
                    .padding(horizontal = sidePadding)
                    .height(rowHeight)
                    .fillMaxWidth(),
                onItemClick = onItemClick,
            )
            // 售后微信
            SettingItem(
                action = ShopUpdateAction.ACTION_WECHAT,
                nameStr = "售后微信", valueStr = shopBean.value.wechat,
                modifier = Modifier
                    .padding(horizontal = sidePadding)
                    .height(rowHeight)
                    .fillMaxWidth(),
                onItemClick = onItemClick,
            )
            // 售后电话
            SettingItem(
                action = ShopUpdateAction.ACTION_PHONE,
                nameStr = "售后电话", valueStr = shopBean.value.cellphone,
                modifier = Modifier
                    .padding(horizontal = sidePadding)
                    .height(rowHeight)
                    .fillMaxWidth(),
                onItemClick = onItemClick
            )
        }
    }
}


/**
 * The caller must pass modifier, since it has no default. The photo and logo rows pass only
 * imageUrl, so their clicks report a null value, and the category row passes neither, so it shows
 * just the name and arrow.
 */
@Composable
fun SettingItem(
    action: ShopUpdateAction,
    nameStr: String,
    valueStr: String? = null,
    imageUrl: String? = null,
    modifier: Modifier,
    onItemClick: (actionCode: Int, title: String?, valueStr: String?) -> Unit,
) {
    // Keyed on the inputs the lambda captures, so the same click handler is reused across
    // recompositions until one of them changes; imageUrl is not a key because the handler does not
    // use it.
    val onClick = remember(onItemClick, action, nameStr, valueStr) {
        { onItemClick(action.ordinal, nameStr, valueStr) }
    }
    // clickable is appended after the caller's horizontal padding, so the tap and ripple area
    // excludes the 16dp side insets.
    ConstraintLayout(
        modifier = modifier.clickable(onClick = onClick)
    ) {
        // The four references are used only within this layout's constraint blocks.
        val (tvItemName, tvItemContent, ivArrow, line) = createRefs()

        // The divider is pinned to the bottom, and every other child links its bottom to the
        // divider's top, so they centre in the space above it.
        Spacer(
            Modifier
                .background(DivideColor)
                .height(1.dp)
                .fillMaxWidth()
                .constrainAs(line) {
                    bottom.linkTo(parent.bottom)
                }
        )

        Text(
            text = nameStr,
            Modifier.constrainAs(tvItemName) {
                top.linkTo(parent.top)
                bottom.linkTo(line.top)
                start.linkTo(parent.start)
            })

        // The image wins: when imageUrl has any non-blank text, valueStr is never shown even if it
        // is set, and a blank URL such as "  " counts as absent.
        if (imageUrl.isNullOrBlank()) {
            // 如果 valueStr 是空的话，就不显示 content text
            if (!valueStr.isNullOrBlank()) {
                // Width is capped at half the row and limited to one ellipsized line, so a long
                // value cannot push into the name on the left.
                Text(
                    text = valueStr,
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .constrainAs(tvItemContent) {
                            top.linkTo(parent.top)
                            bottom.linkTo(line.top)
                            end.linkTo(ivArrow.start)
                        },
                    color = TextDisable,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        } else {
            // Loads through the ImageLoader supplied by LocalImageLoader, so caching and loader
            // settings come from whatever the app provides there.
            val painter = rememberImagePainter(
                data = imageUrl,
                imageLoader = LocalImageLoader.current,
            )

            // No size is set, so the image is measured by the painter itself. The 4dp vertical
            // padding keeps it off the row top and the divider.
            Image(
                painter = painter,
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .constrainAs(tvItemContent) {
                        top.linkTo(parent.top)
                        bottom.linkTo(line.top)
                        end.linkTo(ivArrow.start)
                    },
                contentDescription = null,
                alignment = Alignment.CenterEnd
            )
        }

        // The arrow is drawn in every row, because both content variants anchor their end to its
        // start.
        Image(
            painterResource(R.drawable.ic_arrow_right),
            null,
            Modifier.constrainAs(ivArrow) {
                top.linkTo(parent.top)
                bottom.linkTo(line.top)
                end.linkTo(parent.end)
            })
    }
}

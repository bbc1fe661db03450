/*
 * Shows the goods home screen: a store with a positive id gets a header (store photo under a mask,
 * top bar, optional banner) above a grid of industry shortcuts, and any other store gets a guide
 * page inviting the user to open one. Both states arrive as MutableState holders read through
 * .value, so when a caller replaces userStore or bannerList the screen recomposes and can switch
 * branches. Every click is passed out through the callback parameters, and the screen itself
 * performs no navigation.
 */
package com.ixlebex.module.goods.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Alignment
import coil.compose.rememberImagePainter
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.ixlebex.baselibrary.user.module.UserStore
import com.ixlebex.module.goods.R
import com.ixlebex.module.goods.components.Banner
import com.ixlebex.module.goods.components.Grid
import com.ixlebex.module.goods.components.ShopFunItem
import com.ixlebex.module.goods.components.TopBar
import com.ixlebex.module.goods.repository.IndustryItem
import com.ixlebex.module.goods.repository.IndustryList
import com.ixlebex.module.goods.ui.theme.CloudPrintTheme
import com.ixlebex.module.goods.ui.theme.TextGray
import melon.south.com.baselibrary.local.module.BannerModule

@Composable
@ExperimentalFoundationApi
fun HomeScreen(
    userStore: MutableState<UserStore>,
    bannerList: MutableState<ArrayList<BannerModule>>,
    modifier: Modifier = Modifier,
    showLeftIcon: Boolean = true,
    onQuickTypeClicked: (location: IndustryItem) -> Unit = {},
    onSeeMoreClicked: () -> Unit = {},
    onCreateShopClicked: () -> Unit = {},
    onBannerClicked: (bannerBean: BannerModule) -> Unit = {},
    onOpenStoreClicked: () -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The id alone picks the branch: an id of 0 or any negative id shows HomeGuidePage, while
        // 1 or more shows the store header and grid.
        if (userStore.value.id > 0) {
            //顶部
            Box(Modifier.fillMaxWidth().height(220.dp)) {
                // This inner Box stacks the mask drawable over the store photo. Both are 200dp
                // tall, so 20dp of the 220dp outer box is left below them.
                Box {
                    // When storePhoto is null, the default drawable resource is passed to Coil as
                    // the data, so the header always has an image.
                    Image(painter = rememberImagePainter(
                        data = userStore.value.storePhoto ?: R.drawable.img_store_default
                    ),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.height(200.dp).fillMaxWidth()
                    )
                    Image(painter = painterResource(id = R.drawable.img_store_mask),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.height(200.dp).fillMaxWidth()
                    )
                }
                // TopBar is declared after the images, so it draws on top of them. Its left icon
                // calls onSeeMoreClicked and its right settings icon calls onCreateShopClicked.
                TopBar(text = userStore.value.storeName,
                    fontColor = Color.White,
                    showLeftIcon = showLeftIcon,
                    modifier = Modifier.padding(top = 20.dp),
                    rightIcon = painterResource(id = R.drawable.ic_setting_white),
                    onLeftClick = onSeeMoreClicked,
                    onRightClick = onCreateShopClicked,
                )
                // An empty or null list hides the banner completely. Banner receives the
                // MutableState holder itself rather than the list. Aligned to BottomCenter at 80dp
                // tall, it spans 140dp to 220dp of the header: it overlaps the bottom 60dp of the
                // photo and fills the 20dp gap below it.
                if (!bannerList.value.isNullOrEmpty()) {
                    Banner(
                        list = bannerList,
                        modifier = Modifier
                            .height(80.dp)
                            .padding(horizontal = 20.dp)
                            .align(Alignment.BottomCenter),
                        imageModifier = Modifier.clip(RoundedCornerShape(12.dp)),
                        onClick = onBannerClicked,
                    )
                }
            }
            // 中间功能
            Grid(modifier = Modifier.composed {
                // navigation bar insets on start, end and bottom
                padding(
                    rememberInsetsPaddingValues(
                        insets = LocalWindowInsets.current.navigationBars,
                        applyStart = true,
                        applyEnd = true,
                        applyBottom = true
                    )
                )
            },
                items = IndustryList,
                child = { location: IndustryItem, modifier: Modifier ->
                    ShopFunItem(location,
                        modifier,
                        onClick = onQuickTypeClicked)
                }
            )
        } else {
            // The guide page's only action is wired to onOpenStoreClicked.
            HomeGuidePage(onOpenStoreClicked)
        }
    }
}

/**
 * The column scrolls vertically, so the fixed paddings and the guide image stay reachable on short
 * screens.
 */
@Composable
fun HomeGuidePage(onSelectListener: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
    ) {
        Text(modifier = Modifier.padding(start = 46.dp, top = 92.dp),
            text = "欢迎使用\"锦囊\"",
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            fontSize = 30.sp,
            color = Color.Black
        )
        // This Spacer serves as a red underline bar. The padding comes before background and size
        // in the chain, so only the 28 by 4dp area is painted red, inset by the 46dp start
        // padding.
        Spacer(
            modifier = Modifier.padding(start = 46.dp, top = 14.dp, bottom = 16.dp)
                .background(
                    Color.Red
                )
                .size(28.dp, 4.dp)
        )
        Text(modifier = Modifier.padding(start = 46.dp),
            text = "一个小店锦囊，智能管理海量商品\n告别频繁编辑的烦恼",
            fontSize = 17.sp,
            color = TextGray,
            textAlign = TextAlign.Start
        )
        Image(painter = painterResource(id = R.mipmap.img_goods_guide),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.padding(vertical = 53.dp, horizontal = 36.dp).fillMaxWidth()
        )
        // The padding comes before clickable, so the 36dp side margins do not respond to taps.
        // Only the rounded red surface calls onSelectListener.
        Surface(modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 36.dp).clickable {
                onSelectListener()
            },
            shape = RoundedCornerShape(12.dp),
            color = Color.Red,
            elevation = 40.dp
        ) {
            openShopButtonLabel()
        }
        // This spacer has no background, so it only adds 40dp of empty space above and below a 4dp
        // gap after the button.
        Spacer(
            modifier = Modifier.padding(vertical = 40.dp).size(28.dp, 4.dp)
        )
    }
}

/**
 * Draws only an empty full-size Box inside CloudPrintTheme, and none of the home screen content.
 */
@Composable
@ExperimentalFoundationApi
fun PreviewTopBar() {
    CloudPrintTheme {
        Box(
            Modifier.fillMaxSize()
        ) {
        }
    }
}

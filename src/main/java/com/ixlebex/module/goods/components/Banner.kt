/*
 * Shows an image carousel of BannerModule items that turns pages on its own, with a row of page
 * indicators, or a static drawable when the list is empty. A LaunchedEffect keyed on the current
 * page and on a boolean flag waits timeMillis, then scrolls one page on. Any change of page
 * restarts that wait. A pointer handler flips the flag when a touch ends on the page where it
 * began, so the wait also restarts after such a touch.
 */
package com.ixlebex.module.goods.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChangeConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.ixlebex.module.goods.R
import com.ixlebex.module.goods.ui.theme.BtnRed
import com.ixlebex.module.goods.ui.theme.DivideColor
import kotlinx.coroutines.delay
import melon.south.com.baselibrary.local.module.BannerModule

/**
 * timeMillis is the pause, in milliseconds, before each automatic page turn; onClick does nothing
 * unless a handler is passed.
 */
@Composable
@OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class)
fun Banner(
    list: MutableState<ArrayList<BannerModule>>,
    timeMillis: Long = 3000,
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    loadImage: Int = R.drawable.bg,
    indicatorAlignment: Alignment = Alignment.BottomCenter,
    onClick: (BannerModule) -> Unit = {},
    ) {
    Box(modifier = modifier.fillMaxWidth()) {
        // An empty list shows loadImage cropped to fill the box, and no pager or indicators are
        // built.
        if (list.value.isEmpty()) {
            Image(
                painter = painterResource(id = loadImage),
                contentDescription = null,
                modifier = imageModifier.fillMaxSize(),
                contentScale = androidx.compose.ui.layout.ContentScale.Crop
            )
        } else {
            val pagerState = com.google.accompanist.pager.rememberPagerState(
                pageCount = list.value.size,
                initialPage = 0,
                infiniteLoop = true
            )
            // The flag's value carries no meaning; each flip only changes the effect key below,
            // which restarts the auto-scroll wait.
            var executeChangePage = remember { mutableStateOf(false) }
            // A plain local, not state: it holds the page under the finger at touch-down so the
            // release can tell whether the page changed.
            var lastPage = 0
            // A new currentPage or flag value cancels the pending delay; e.g. with 3000 ms, a
            // swipe landing on page 2 starts a fresh 3000 ms wait before page 3.
            LaunchedEffect(pagerState.currentPage, executeChangePage.value) {
                // A single item has nothing to scroll to, so no timer runs.
                if (pagerState.pageCount > 1) {
                    delay(timeMillis)
                    // Reaching the new page changes currentPage, which relaunches this effect and
                    // keeps the cycle going.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
            com.google.accompanist.pager.HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .pointerInput(pagerState.currentPage) {
                        awaitPointerEventScope {
                            do {
                                // The Initial pass lets this handler see each event before the
                                // pager's own gesture handling consumes it.
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                val change = event.changes.firstOrNull()!!

                                // A consumed movement ends the loop; the block runs again only
                                // when its key, currentPage, changes.
                                if (change.positionChangeConsumed()) {
                                    break
                                }
                                if (change.changedToDownIgnoreConsumed()) {
                                    //手指按下
                                    lastPage = pagerState.currentPage
                                } else if (change.changedToUpIgnoreConsumed()) {
                                    //手指松开
                                    val next = pagerState.targetPage
                                    // A release on the same page as the press, such as a tap or a
                                    // drag that snapped back, leaves currentPage unchanged, so the
                                    // flag is flipped to restart the wait.
                                    if (lastPage == pagerState.currentPage && pagerState.pageCount > 1) {
                                        executeChangePage.value = !executeChangePage.value
                                    }
                                }
                            } while (true)
                        }
                    }
                    .clickable {
                        // Reports the item at currentPage, the page the pager has settled on.
                        onClick.invoke(list.value[pagerState.currentPage])
                    }
                    .fillMaxSize(),
            ) {
                // it is the page index given by the pager; each page loads its item's path with
                // the ambient Coil image loader.
                Image(
                    painter = rememberImagePainter(
                        data = list.value[it].path,
                        imageLoader = LocalImageLoader.current,
                    ),
                    contentDescription = null,
                    modifier = imageModifier.fillMaxSize(),
                    contentScale = androidx.compose.ui.layout.ContentScale.Crop
                )
            }
            Box(
                modifier = Modifier
                    .align(indicatorAlignment)
                    .padding(start = 6.dp, end = 6.dp, bottom = 6.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    for (index in list.value.indices) {
                        // remember inside the loop is tied to call position, so each index keeps
                        // its own width state.
                        var width = remember {
                            mutableStateOf(Dp(8F))
                        }
                        // The current page's pill is 12 dp wide and the others 8 dp, all 4 dp
                        // tall; animateContentSize animates the width change.
                        width.value =
                            if (pagerState.currentPage == index) Dp(12F) else Dp(8F)
                        val color =
                            if (pagerState.currentPage == index) BtnRed else DivideColor
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(color)
                                .animateContentSize()
                                .size(width.value, Dp(4F))
                        )
                        // The 4 dp gap goes only between pills, not after the last one.
                        if (index!=list.value.lastIndex){
                            Spacer(modifier = Modifier
                                .height(Dp(0F))
                                .width(Dp(4F)))
                        }
                    }
                }
            }

        }

    }

}

/*
 * Hosts a Compose home screen for goods and stores inside a Fragment and routes its clicks to
 * other screens. Two Compose state holders, the user store and the banner list, are handed to
 * HomeScreen, so assigning a new value to either redraws the screen. The banner list is loaded
 * once in onCreate, while the user store is re-read on every onResume and replaced after a store
 * is created. Quick-type clicks check connectivity before launching anything, and types 2 and 3
 * also wait for VipHelper.checkStoreExpired. Banner clicks go through toWeb, and opening a store
 * runs login check, category fetch, dialog and store creation in that order.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.accompanist.insets.ProvideWindowInsets
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.ExcelManagerActivityConfig
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.IxlebexGlobal
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserStore
import com.ixlebex.module.goods.home.HomeScreen
import com.ixlebex.module.goods.service.GoodsService
import com.ixlebex.module.goods.ui.theme.CloudPrintTheme
import com.ixlebex.module.goods.ui.theme.ThemeBgColor
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.utiliylibray.util.SystemUtil
import com.ixlebex.viplibrary.VipHelper
import com.ixlebex.viplibrary.launchVipActivity
import melon.south.com.baselibrary.local.module.BannerModule
import melon.south.com.baselibrary.util.ToastUtils

class GoodsHomeFragment : Fragment() {

    /**
     * Starts from GoodsHelper.getUserStore() when the fragment is constructed; reassigning value,
     * not mutating the store, is what makes HomeScreen recompose.
     */
    var userStore: MutableState<UserStore> = mutableStateOf(GoodsHelper.getUserStore())
    /**
     * Starts empty so HomeScreen can render before the banner request returns; loadBanner replaces
     * the whole list.
     */
    var bannerList: MutableState<ArrayList<BannerModule>> = mutableStateOf(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here rather than in onCreateView, so the request runs once per fragment instance
        // and the state survives view recreation.
        loadBanner()
    }

    @ExperimentalFoundationApi
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The state fields live on the fragment, not in the composition, so a new ComposeView
        // built after view recreation shows the already loaded data.
        return ComposeView(requireContext()).apply {
            setContent {
                ProvideWindowInsets {
                    CloudPrintTheme {
                        Surface(color = ThemeBgColor) {
                            HomeScreen(
                                userStore = userStore,
                                bannerList = bannerList,
                                modifier = Modifier,
                                false,
                                onQuickTypeClicked = { quickType ->
                                    when (quickType.typeId) {
                                        // Each branch shows a toast and returns early when
                                        // offline; a typeId outside 1 to 4 matches no branch and
                                        // the click does nothing.
                                        1 -> {
                                            if (!NetworkUtils.isConnected()) {
                                                ToastUtils.showToast("app01139")
                                                // Returns from the onQuickTypeClicked lambda only,
                                                // ending this click without touching the rest of the
                                                // screen.
                                                return@HomeScreen
                                            }
                                            launchGoodsTemplateActivity(requireActivity())
                                        }
                                        2 -> {
                                            if (!NetworkUtils.isConnected()) {
                                                ToastUtils.showToast("app01139")
                                                return@HomeScreen
                                            }
                                            // The repository screen opens only from inside this
                                            // callback, so it is launched only when
                                            // checkStoreExpired calls it back.
                                            VipHelper.checkStoreExpired(requireActivity()) {
                                                launchGoodsRepoActivity(requireActivity())
                                            }
                                        }
                                        3 -> {
                                            if (!NetworkUtils.isConnected()) {
                                                ToastUtils.showToast("app01139")
                                                return@HomeScreen
                                            }
                                            VipHelper.checkStoreExpired(requireActivity()) {
                                                // Opens the screen indirectly by dispatching an
                                                // ExcelManagerActivityConfig through the message bus
                                                // instead of calling a launch helper.
                                                LeMessageManager.getInstance()
                                                    .dispatchMessage(
                                                        LeMessage(
                                                            1,
                                                            ExcelManagerActivityConfig(
                                                                requireActivity()
                                                            )
                                                        )
                                                    )
                                            }
                                        }
                                        4 -> {
                                            if (!NetworkUtils.isConnected()) {
                                                ToastUtils.showToast("app01139")
                                                return@HomeScreen
                                            }
                                            launchLabelActivity(
                                                requireActivity()
                                            )
                                        }
                                    }
                                },
                                onSeeMoreClicked = {
                                },
                                onCreateShopClicked = {
                                    launchShopSettingActivity(requireActivity())
                                },
                                onBannerClicked = { banner ->
                                    if (!banner.url.isNullOrBlank()) {
                                        // isNullOrBlank smart-casts url to non-null here; the
                                        // banner name becomes the page title.
                                        toWeb(
                                            requireActivity(),
                                            banner.url,
                                            banner.name
                                        )
                                    }
                                },
                                onOpenStoreClicked = {
                                    showOpenTipsDialog()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    fun showOpenTipsDialog() {
        // Users who are not logged in only get the login dialog; no loading indicator is shown and
        // no request is made.
        if (!LoginDataEnum.isLogin()) {
            CustomDialog.showLoginDialog(requireActivity())
            return
        }
        (requireActivity() as BaseRootActivity).showLoading()
        // The callback's it is the category list passed to the dialog; the inner it in the confirm
        // callback is the chosen category whose id is sent.
        GoodsService.getStoreCategoryList {
            (requireActivity() as BaseRootActivity).dismissLoading()
            GoodsDialog.showOpenTipsDialog(
                requireActivity() as BaseRootActivity,
                it
            ) {
                (requireActivity() as BaseRootActivity).showLoading()
                // A loading indicator is shown again before creation and dismissed in the callback
                // whether or not a store came back.
                GoodsService.createUserStore(it.id) { store ->
                    if (store != null) {
                        // A null result leaves the current store in place, so the screen keeps
                        // showing its previous state.
                        userStore.value = store
                    }
                    // Refreshes user info through the login service if one is available; nothing
                    // is done with the result.
                    IxlebexServiceFactory.getLoginService()?.updateUserInfoSingle {

                    }
                    (requireActivity() as BaseRootActivity).dismissLoading()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on every resume means the screen reflects GoodsHelper's current store after
        // returning from another screen.
        userStore?.value = GoodsHelper.getUserStore()
    }

    private fun loadBanner() {
        GoodsService.getStoreBanner {
            // Assigns a new list rather than adding to the old one, which is what triggers
            // recomposition of the banner area.
            bannerList?.value = it as ArrayList<BannerModule>
        }
    }

    /**
     * The block given to getSchemePath opens a web view with title, url and user agent extras; the
     * value getSchemePath returns, when non-null, is checked and a first element of "vip" opens
     * the VIP screen instead.
     */
    fun toWeb(context: Activity, url: String, title: String = "") {
        IxlebexGlobal.getSchemePath(url) {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    1,
                    WebViewActivityConfig(
                        context
                    ).apply {
                        this.intent.putExtra("title", title)
                        this.intent.putExtra("url", url)
                        this.intent.putExtra(
                            "userAgent",
                            SystemUtil.getUserAgent(context)
                        )
                    }
                )
            )
        }?.apply {
            if (this[0] == "vip") {
                launchVipActivity(context)
            }
        }
    }
}

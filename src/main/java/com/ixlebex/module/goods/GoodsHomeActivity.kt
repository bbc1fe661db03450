/*
 * Hosts the goods home screen: it draws an edge-to-edge Compose layout with a transparent status
 * bar and passes two observable states, the user's store and the banner list, into HomeScreen.
 * Quick-type clicks are routed to other screens after a network check, and banner clicks open web
 * pages or the VIP screen. The store state is re-read on every resume and replaced after a store
 * is created, while banners are fetched once in onCreate.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.view.WindowCompat
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.ExcelManagerActivityConfig
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.IxlebexGlobal
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserStore
import com.ixlebex.module.goods.base.BaseComposeActivity
import com.ixlebex.module.goods.home.HomeScreen
import com.ixlebex.module.goods.service.GoodsService
import com.ixlebex.module.goods.ui.theme.CloudPrintTheme
import com.ixlebex.module.goods.ui.theme.ThemeBgColor
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.utiliylibray.util.SystemUtil
import com.ixlebex.viplibrary.launchVipActivity
import com.ixlebex.viplibrary.VipHelper
import melon.south.com.baselibrary.local.module.BannerModule
import melon.south.com.baselibrary.util.ToastUtils

class GoodsHomeActivity : BaseComposeActivity() {

  /**
   * Compose state, so assigning value recomposes HomeScreen; it is re-read in onResume so that
   * changes made on other screens show up on return.
   */
  val userStore: MutableState<UserStore> = mutableStateOf(GoodsHelper.getUserStore())

  /**
   * loadBanner replaces the whole list rather than mutating it, and that new assignment is what
   * triggers recomposition.
   */
  val bannerList = mutableStateOf(arrayListOf<BannerModule>())

  @ExperimentalFoundationApi
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Lets content draw behind the system bars; ProvideWindowInsets below exposes the insets so
    // the screen can pad itself.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    setContent {
      ProvideWindowInsets {
        CloudPrintTheme {
          val systemUiController = rememberSystemUiController()
          systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true)
          Surface(color = ThemeBgColor) {
            HomeScreen(userStore, bannerList, Modifier, false,
              onQuickTypeClicked = {
                // typeId: 1 template, 2 repository, 3 excel manager, 4 label
                when (it.typeId) {
                  1 -> {
                    // Every branch checks connectivity first; return@HomeScreen leaves only this
                    // click lambda, so the toast is shown and nothing opens.
                    if(!NetworkUtils.isConnected()){
                      ToastUtils.showToast("app01139")
                      return@HomeScreen
                    }
                    launchGoodsTemplateActivity(this)
                  }

                  2 -> {
                    if(!NetworkUtils.isConnected()){
                      ToastUtils.showToast("app01139")
                      return@HomeScreen
                    }
                    // Only the repository and Excel manager entries run their launch inside the
                    // checkStoreExpired callback; template and label entries open directly.
                    VipHelper.checkStoreExpired(this@GoodsHomeActivity){
                      launchGoodsRepoActivity(this@GoodsHomeActivity)
                    }
                  }

                  3 -> {
                    if(!NetworkUtils.isConnected()){
                      ToastUtils.showToast("app01139")
                      return@HomeScreen
                    }
                    VipHelper.checkStoreExpired(this@GoodsHomeActivity){
                      // The Excel manager is opened by dispatching a message with id 1 and its
                      // config on the message bus, not by a direct launch call.
                      LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(
                          1,
                          ExcelManagerActivityConfig(this@GoodsHomeActivity)
                        )
                      )
                    }
                  }

                  4 -> {
                    if(!NetworkUtils.isConnected()){
                      ToastUtils.showToast("app01139")
                      return@HomeScreen
                    }
                    launchLabelActivity(this)
                  }
                }
              },
              {},
              { launchShopSettingActivity(this) },
              {
                // Banners with a null or blank url do nothing when tapped.
                if (!it.url.isNullOrBlank()) {
                  toWeb(this, it.url, it.name)
                }
              },
              onOpenStoreClicked = { showOpenTipsDialog() }
            )
          }
        }
      }
    }
    loadBanner()
  }

  fun showOpenTipsDialog() {
    // A logged-out user only gets the login dialog, and no store request is made.
    if (!LoginDataEnum.isLogin()) {
      CustomDialog.showLoginDialog(this);
    } else {
      showLoading()
      // Loading is shown around the category fetch and again around store creation; each
      // dismissLoading runs inside the matching callback.
      GoodsService.getStoreCategoryList { list ->
        dismissLoading()
        GoodsDialog.showOpenTipsDialog(this, list) { data ->
          showLoading()
          GoodsService.createUserStore(data.id) {
            // A null result keeps the previous store value; the user info refresh is requested
            // either way, and its result is ignored.
            it?.let {
              userStore.value = it
            }
            val loginService = IxlebexServiceFactory.getLoginService()
            loginService?.updateUserInfoSingle { result ->
            }
            dismissLoading()
          }
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    userStore.value = GoodsHelper.getUserStore()
  }

  private fun loadBanner() {
    GoodsService.getStoreBanner {
      bannerList.value = it as ArrayList<BannerModule>
    }
  }

  fun toWeb(context: Activity, url: String, title: String = "") {
    // The lambda opens the web view through the message bus with title, url and user agent extras.
    // Separately, when the returned path list starts with "vip", the VIP screen is launched.
    val list = IxlebexGlobal.getSchemePath(url) {
      LeMessageManager.getInstance()
        .dispatchMessage(
          LeMessage(
            1,
            WebViewActivityConfig(context).apply {
              intent.putExtra("title", title)
              intent.putExtra("url", url)
              intent.putExtra("userAgent", SystemUtil.getUserAgent(context))
            }
          )
        )
    }
    if (list != null && list[0] == "vip") {
      launchVipActivity(context)
    }
  }

  /**
   * Greeting and DefaultPreview are only used for the IDE preview, and onCreate never calls them.
   */
  @Composable
  fun Greeting(name: String) {
    Text(text = "Hello $name!")
  }

  @ExperimentalFoundationApi
  @Preview(showBackground = true)
  @Composable
  fun DefaultPreview() {
    CloudPrintTheme {
      Greeting("Android")
    }
  }
}

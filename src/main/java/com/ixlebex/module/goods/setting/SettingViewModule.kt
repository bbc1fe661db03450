/*
 * Keeps the current store profile in Compose state so screens reading it recompose on change, and
 * after initialization sends each change to the goods service.
 */
package com.ixlebex.module.goods.setting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.ixlebex.baselibrary.user.module.UserStore
import com.ixlebex.module.goods.base.BaseComposeActivity
import com.ixlebex.module.goods.service.GoodsService
import com.ixlebex.servicelibrary.IxlebexServiceFactory

class SettingViewModule : ViewModel() {
    var userStore: MutableState<UserStore> = mutableStateOf(UserStore())

    fun update(context: BaseComposeActivity, newBean: UserStore, isInit: Boolean = false) {
        userStore.value = newBean

        // With isInit true, only local state changes; no request is sent and no loading indicator
        // appears.
        if (!isInit) {
            context.showLoading()
            GoodsService.updateUserStore(userStore.value) {
                //刷新个人信息
                val loginService = IxlebexServiceFactory.getLoginService()
                // A null login service skips the user info refresh.
                loginService?.updateUserInfoSingle {

                }
                // dismissLoading runs after the refresh call, not inside its empty callback.
                context.dismissLoading()
            }

        }


    }


}

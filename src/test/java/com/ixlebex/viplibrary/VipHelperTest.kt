package com.ixlebex.viplibrary

import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The VIP and trial gates: nothing here may let a non-paying user through. */
@RunWith(RobolectricTestRunner::class)
class VipHelperTest {

    @Before
    fun setUp() {
        SuperUtils.superContext = RuntimeEnvironment.getApplication()
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_ZH_CN
        // offline once App's start requests are answered: the gates must hold on what the device keeps
        while (DokitOkGo.getInstance().getOkHttpClient().dispatcher.runningCallsCount() > 0) Thread.sleep(10)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    @After
    fun tearDown() {
        LoginDataEnum.userModule = null
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_ZH_CN
    }

    @Test
    fun trialEndsAtTheStoredExpiryAndSettingTheClockBackDoesNotReopenIt() {
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_EN
        // Until the server fills it, the trial expiry is the built-in past date.
        assertFalse(VipHelper.isTrialAvail())
        assertFalse(VipHelper.canUseVipFunc())

        val format = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        PreferencesUtils.put("time_item_expired_time", format.format(Date(System.currentTimeMillis() + 86_400_000L)))
        assertTrue(VipHelper.isTrialAvail())
        assertTrue(VipHelper.canUseVipFunc())

        // A server time after the expiry wins over a device clock set back before it.
        val serverTime = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("gmt") }
            .format(Date(System.currentTimeMillis() + 2 * 86_400_000L))
        PreferencesUtils.put("tag_current_time", serverTime)
        assertFalse(VipHelper.isTrialAvail())
        assertFalse(VipHelper.canUseVipFunc())
    }

    @Test
    fun simplifiedChineseUsersGetNoTrialAndAnExpiredVipCountsAsNoneOffline() {
        PreferencesUtils.put("time_item_expired_time", "2999年1月1日 00:00:00")
        assertFalse(VipHelper.canUseVipFunc())

        LoginDataEnum.userModule = UserModule().apply {
            vipValid = true
            startTime = System.currentTimeMillis() - 2 * 86_400_000L
            expireAt = System.currentTimeMillis() - 86_400_000L
        }
        // No network: the server's flag is checked against the expiry kept on the device.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
        assertFalse(VipHelper.isCurrentUserVip())
        assertTrue(VipHelper.isVipExpired())
        assertFalse(VipHelper.canUseVipFunc())
    }
}

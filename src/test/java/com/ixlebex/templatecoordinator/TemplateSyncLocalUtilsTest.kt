package com.ixlebex.templatecoordinator

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSaveData
import com.ixlebex.templatecoordinator.manager.TemplateManager
import com.ixlebex.utiliylibray.util.any2Json
import org.greenrobot.eventbus.EventBus
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Saving a template: the local database first, then the server stand-in when signed in. */
@RunWith(RobolectricTestRunner::class)
class TemplateSyncLocalUtilsTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @Before
    fun setUp() {
        val application = RuntimeEnvironment.getApplication()
        SuperUtils.init(application)
        com.obvavo.watermelon.util.SuperUtils.setSuperContext(application)
        // Online, as the app's timeout interceptor reports it once the server answers
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // What App.init's JCHttpConfig.initUrl does with the stand-in's address
        JCHttpConfig.ROOT_URL = System.getProperty(StandInServer.URL_PROPERTY) + "/api"
    }

    @After
    fun tearDown() {
        TemplateManager.unRegister()
        LoginDataEnum.unLogin()
        // Other tests of this sandbox start offline.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    private fun signIn() {
        val user = server.store.put("user", JSONObject().apply { put("account", "template-" + server.store.nextId()) })
        val token = "template-" + user.getLongValue("id")
        server.store.put("token", JSONObject().apply {
            put("access_token", token)
            put("userId", user.getLongValue("id"))
        })
        PreferencesUtils.put("jccloud_token_data", JSONObject().apply { put("access_token", token) }.toJSONString())
        LoginDataEnum.login(UserModule().apply {
            id = user.getIntValue("id")
            this.token = token
        })
    }

    private fun awaitMain(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** A new label as the editor hands it over for saving. */
    private fun newLabel(name: String) = TemplateModuleLocal().apply {
        this.name = name
        width = 50f
        height = 30f
        profile.extrain.templateType = -1
    }

    private fun newTemplate(name: String) = TemplateModuleTransform.templateModuleLocalToTemplateModule(newLabel(name))

    private fun stored(name: String) = DaoFactory.templateModuleDao().queryBuilder()
        .where(TemplateModuleDao.Properties.Name.eq(name)).list()

    @Test
    fun templateSavedThroughTemplateManagerLandsInTheDatabaseAndOnTheServerUnderTheServersId() {
        signIn()
        // As App registers it; the editor hands the label over as a TemplateSave event.
        TemplateManager.register()
        EventBus.getDefault().post(TemplateEvent().apply {
            eventType = "TemplateSave"
            eventData = TemplateSaveData().apply {
                ixlebexTemplate = newLabel("shelf label")
            }.any2Json()
        })

        awaitMain { stored("shelf label").firstOrNull()?.local_type == -1 }
        val local = stored("shelf label").single()
        val remote = server.store.list("template") { it.getString("name") == "shelf label" }.single()
        // The local copy leaves its time-based id for the one the server gave it.
        assertEquals(remote.getLongValue("id").toString(), local.id)
        // The thumbnail drawn from the label is kept beside the row.
        assertNotNull(BitmapFactory.decodeFile(local.local_thumb))
    }

    @Test
    fun signedOutSaveStaysLocalAndIsDeletedOutright() {
        TemplateSyncLocalUtils.save(newTemplate("offline label"), Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888))
        awaitMain { stored("offline label").isNotEmpty() }
        val local = stored("offline label").single()
        // Not yet on the server: created locally (local_type 1), so deleting drops the row.
        assertEquals(1, local.local_type)
        assertTrue(server.store.list("template") { it.getString("name") == "offline label" }.isEmpty())
        TemplateSyncLocalUtils.deleteTemplate(local.id)
        awaitMain { stored("offline label").isEmpty() }
    }
}

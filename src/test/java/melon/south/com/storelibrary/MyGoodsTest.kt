/*
 * Drives MyGoodsActivity, the goods library screen, by importing a sheet the way a chat app hands
 * a file over, then checks the goods count, the stored goods, search, clearing and the overwrite
 * question against both the screen and the server's store. import() taps the chat entry and builds
 * ExcelHookActivity from the started intent. It then checks that the manifest routes a VIEW intent
 * for the file to that screen, delivers the intent, returns RESULT_OK to the library, and confirms
 * the upload prompt. ChatAppFiles plays the chat app's content provider and serves the name, size
 * and bytes of a file by its path. Each test signs in first; @After signs out and reports the
 * network down.
 */
package melon.south.com.storelibrary

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.MyGoodsActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.stub.server.StandInServer
import com.obvavo.watermelon.view.SuperTitleBar
import melon.south.com.storelibrary.excel.activity.ExcelHookActivity
import melon.south.com.storelibrary.goods.GoodsSearchActivity
import melon.south.com.storelibrary.goods.MyGoodsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class MyGoodsTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun signOut() {
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    /** Agrees to the question the screen shows (once it shows one). */
    private fun confirm() = AppTestSupport.await {
        // Takes the latest dialog only while it is showing, so a closed earlier dialog makes await
        // keep waiting instead of clicking a stale button.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tvConfirm)
    }.performClick()

    private fun openLibrary(): MyGoodsActivity {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Makes the chat apps resolvable, which import() relies on when it resolves the intent the
        // hook screen starts.
        AppTestSupport.installChatApps()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, MyGoodsActivityConfig(host)))
        val screen = Robolectric.buildActivity(MyGoodsActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        // Waits until the library's goods count has arrived, so callers act on a loaded screen.
        AppTestSupport.await { screen.goodsCountBean }
        return screen
    }

    /** Opens WeChat through the WeChat entry, which opens the sheet with the app, and confirms its upload. */
    private fun import(screen: MyGoodsActivity, text: String) = import(screen, "goods.csv", text.toByteArray())

    private fun import(screen: MyGoodsActivity, name: String, sheet: ByteArray) {
        val application = RuntimeEnvironment.getApplication()
        // The chat entry starts the hook screen for a result; the same request intent builds the
        // hook and later carries the result back.
        screen.findViewById<View>(R.id.tv_goods_wx).performClick()
        val hook = shadowOf(screen).nextStartedActivityForResult
        val hookScreen = Robolectric.buildActivity(ExcelHookActivity::class.java, hook.intent).setup()
        // Only checks that the intent the hook screen starts resolves to an installed activity.
        assertNotNull(application.packageManager.resolveActivity(shadowOf(hookScreen.get()).nextStartedActivity, 0))
        // The file lives under cacheDir, and the content URI is the provider's authority followed
        // by that absolute path, which ChatAppFiles reads back with uri.path.
        val file = File(application.cacheDir, name).apply { writeBytes(sheet) }
        Robolectric.buildContentProvider(ChatAppFiles::class.java).create("com.tencent.mm.files")
        // The MIME type comes from the name's extension, csv or xlsx here.
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://com.tencent.mm.files" + file.path),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.')))
        // the manifest hands the file to the hook screen that is open
        val taker = application.packageManager.resolveActivity(view, 0)!!.activityInfo
        // singleTask routes the VIEW intent to the hook screen already open through onNewIntent,
        // which hookScreen.newIntent then delivers.
        assertEquals(ExcelHookActivity::class.java.name to ActivityInfo.LAUNCH_SINGLE_TASK, taker.name to taker.launchMode)
        hookScreen.newIntent(view)
        // Taking the file finishes the hook screen.
        assertTrue(hookScreen.get().isFinishing)
        // The hook and the library are separate Robolectric controllers, so the result is passed
        // to the library by hand with the original request intent.
        shadowOf(screen).receiveResult(hook.intent, Activity.RESULT_OK, null)
        confirm()
    }

    /** The chat app's provider of the files it received, as it hands one to the app. */
    class ChatAppFiles : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            File(uri.path!!).let { MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(it.name, it.length())) } }
        override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * Returning null here leaves the VIEW intent's type to come only from setDataAndType.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun sheetFromAChatAppIsImportedCountedSearchedAndCleared() {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val screen = openLibrary()

        import(screen, "品名,商品条码,零售价\nMilk,6901,3.50\nTea,6902,8.00\n,6903,1.00\n")

        // The sheet has three data rows, but the last has an empty first cell, so the count is
        // expected to reach 2 with only Milk and Tea stored.
        AppTestSupport.await { screen.goodsCountBean?.takeIf { it.num == 2 } }
        assertTrue(screen.findViewById<TextView>(R.id.tv_goods_count).text.contains("2"))
        assertEquals(setOf("Milk", "Tea"), server.store.owned("goods", user).map { it.getString("name") }.toSet())

        // searched from the header
        screen.findViewById<SuperTitleBar>(R.id.hsv_header).getRightImageView().performClick()
        // The search screen is built from the intent that the header's right icon started.
        val search = Robolectric.buildActivity(GoodsSearchActivity::class.java, shadowOf(screen).nextStartedActivity)
            .setup().get()
        // Rice was never imported, so st_goods must stay hidden; Tea was, so it must show, and
        // await waits for each state rather than reading it once.
        for ((keyword, found) in listOf("Rice" to false, "Tea" to true)) {
            search.findViewById<TextView>(R.id.et_search).text = keyword
            search.findViewById<View>(R.id.ltvSearch).performClick()
            AppTestSupport.await { (search.findViewById<View>(R.id.st_goods).visibility == View.VISIBLE).takeIf { it == found } }
        }

        AppTestSupport.pause()
        // Clearing also asks first; after the answer, both the store and the screen's count must
        // drop to 0.
        screen.findViewById<View>(R.id.llClear).performClick()
        confirm()
        AppTestSupport.await { server.store.owned("goods", user).isEmpty().takeIf { it } }
        AppTestSupport.await { screen.goodsCountBean?.takeIf { it.num == 0 } }
    }

    @Test
    fun workbookSentWithoutItsNameIsReadAsAWorkbook() {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val screen = openLibrary()
        // Builds a zip holding only xl/worksheets/sheet1.xml, with a header row and two data rows
        // as inline-string cells, and expects Milk and Tea to be read from it.
        val workbook = ByteArrayOutputStream()
        ZipOutputStream(workbook).use { zip ->
            zip.putNextEntry(ZipEntry("xl/worksheets/sheet1.xml"))
            val rows = listOf(listOf("品名", "商品条码"), listOf("Milk", "6901"), listOf("Tea", "6902"))
            zip.write(rows.joinToString("", "<worksheet><sheetData>", "</sheetData></worksheet>") { row ->
                row.joinToString("", "<row>", "</row>") { "<c t=\"inlineStr\"><is><t>$it</t></is></c>" }
            }.toByteArray())
        }

        import(screen, "goods.xlsx", workbook.toByteArray())

        // Two data rows under the header give a count of 2.
        AppTestSupport.await { screen.goodsCountBean?.takeIf { it.num == 2 } }
        assertEquals(setOf("Milk", "Tea"), server.store.owned("goods", user).map { it.getString("name") }.toSet())
    }

    @Test
    fun goodsAlreadyInTheLibraryAreOverwrittenOnlyAfterTheUserAgrees() {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // Milk with bar code 6901 at 3.50 is stored before the screen opens, so the import's Milk
        // row at 4.00 clashes with it.
        server.store.put("goods", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", "Milk")
            put("barcode", "6901")
            put("retailPrice", "3.50")
        })
        val screen = openLibrary()

        import(screen, "品名,商品条码,零售价\nMilk,6901,4.00\nTea,6902,8.00\n")

        // the new row is in at once; the known bar code waits for the answer to the overwrite question
        AppTestSupport.await { server.store.owned("goods", user).size.takeIf { it == 2 } }
        // Reads the store anew on each call, so each check sees the current Milk record.
        val milk = { server.store.owned("goods", user).single { it.getString("barcode") == "6901" } }
        // Still 3.50 even though Tea is already in, so the overwrite has not happened without an
        // answer.
        assertEquals("3.50", milk().getString("retailPrice"))
        // Answers the overwrite question, a second dialog after the upload prompt that import()
        // confirmed.
        confirm()
        AppTestSupport.await { milk().getString("retailPrice").takeIf { it == "4.00" } }
        // The count stays at 2 because Milk was replaced, not added as a new record.
        AppTestSupport.await { screen.goodsCountBean?.takeIf { it.num == 2 } }
    }
}

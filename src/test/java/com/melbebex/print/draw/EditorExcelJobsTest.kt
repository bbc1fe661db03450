package com.melbebex.print.draw

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.EditorScreen.click
import com.melbebex.print.draw.activity.PrintSettingActivity
import com.melbebex.print.draw.activity.SwitchExcelPageActivity
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.print.draw.view.element.text.TextItemView
import com.melbebex.print.draw.view.operate.sample.ElementSample
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.base.BaseRecyclerAdapter
import melon.south.com.baselibrary.moduleEx.RemoteConstants
import melon.south.com.mainlibrary.start.AppTestSupport
import melon.south.com.storelibrary.excel.activity.ExcelDataBindingActivity
import melon.south.com.storelibrary.excel.activity.ExcelManagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.printer.StandInPrinter

/** The editor's Excel jobs: a cloud sheet imported as elements, its rows as pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class EditorExcelJobsTest {

    private val server = StandInServer.startOnce()

    /**
     * Kept so signOut can tear the editor down; it stays null if a test never opens it, and the ?.
     * chain then skips it.
     */
    private var editorScreen: ActivityController<DrawActivity>? = null

    @After
    fun signOut() {
        // Opened screens are closed before the editor is destroyed, then the printer link, the
        // login and the network state are undone in turn.
        AppTestSupport.closeAll()
        editorScreen?.pause()?.stop()?.destroy()
        JCConnectionManager.getInstance().closeConnect()
        LoginDataEnum.unLogin()
        // Undoes the NETWORK_AVAILABLE set in editorOfSheetOwner, so the next test starts with the
        // network down.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    /**
     * Lays the list out first so view holders exist; the !! fails the test if the row at that
     * position was not laid out.
     */
    private fun layOutRow(list: RecyclerView, position: Int): View {
        AppTestSupport.layOut(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The editor of a signed-in user with a sheet in their cloud files. */
    private fun editorOfSheetOwner(): DrawActivity {
        // The returned user's id is what ties the cloud file to this account.
        val user = AppTestSupport.signIn(server)
        // Marked available for this test only; signOut marks it down again.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        server.store.put("cloudFile", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("appCode", RemoteConstants.appCode)
            put("name", "goods.csv")
            // One header row and three data rows: two columns (Name, Code) and three pages, which
            // is why the tests expect 2 binding entries and "1/3".
            put("content", "Name,Code\nMilk,6901\nTea,6902\nRice,6903\n".toByteArray())
        })
        // The controller is kept in editorScreen so signOut can destroy it.
        return EditorScreen.open().also { editorScreen = it }.get()
    }

    /** The cloud file list the editor opened, with its sheet picked. */
    private fun pickTheSheet(request: Intent): ExcelManagerActivity {
        val manager = AppTestSupport.open(ExcelManagerActivity::class.java, request)
        val files = manager.findViewById<RecyclerView>(R.id.rv_excel)
        // ifEmpty { null } gives await null until the adapter holds the loaded file rows.
        AppTestSupport.await { (files.adapter as BaseRecyclerAdapter<*>).data.ifEmpty { null } }
        // Row 0 is the only stored file, goods.csv.
        layOutRow(files, 0).performClick()
        return manager
    }

    /** The editor with the sheet's columns imported from the cloud file list, one text element a column. */
    private fun editorWithImportedSheet(): DrawActivity {
        val editor = editorOfSheetOwner()
        click(editor.window.decorView, ElementSample.EXCEL.sampleText)

        // The editor's request is captured now, because its result can only be delivered once the
        // inner screens have produced theirs.
        val managerRequest = shadowOf(editor).nextStartedActivityForResult
        val manager = pickTheSheet(managerRequest.intent)
        val bindingRequest = shadowOf(manager).nextStartedActivityForResult
        val binding = AppTestSupport.open(ExcelDataBindingActivity::class.java, bindingRequest.intent)
        // Waits for the binding screen to list the sheet's two columns.
        AppTestSupport.await { binding.data.size.takeIf { it == 2 } }
        binding.findViewById<View>(R.id.ltv_import_excel).performClick()

        // Results go back innermost first: the binding screen's to the manager, then the manager's
        // to the editor. The manager's result is read only after it has received the binding's.
        shadowOf(manager).receiveResult(bindingRequest.intent, shadowOf(binding).resultCode, shadowOf(binding).resultIntent)
        shadowOf(editor).receiveResult(managerRequest.intent, shadowOf(manager).resultCode, shadowOf(manager).resultIntent)
        // Lets the editor apply the imported columns before the caller reads the canvas.
        EditorScreen.settle()
        return editor
    }

    /** What the text elements show; the template keeps their column placeholders. */
    private fun texts(editor: DrawActivity) = EditorScreen.canvas(editor).allItemViews.map { (it as TextItemView).currentText }

    @Test
    fun importedColumnsShowTheRowOfThePageSwitchedTo() {
        val editor = editorWithImportedSheet()
        // Page 1 is the first data row: Milk, 6901.
        assertEquals(listOf("Milk", "6901"), texts(editor))
        assertEquals("1/3", editor.findViewById<TextView>(R.id.excelPageText).text.toString())

        // the title's page opens the page previews; the second is picked
        (editor.findViewById<View>(R.id.excelPageText).parent as View).performClick()
        EditorScreen.settle(1500)
        val pagesRequest = shadowOf(editor).nextStartedActivityForResult
        val pages = AppTestSupport.open(SwitchExcelPageActivity::class.java, pagesRequest.intent)
        EditorScreen.settle(1500)
        val previews = pages.findViewById<RecyclerView>(R.id.reviewList)
        // Preview 1 is the second page, so the row Tea, 6902.
        layOutRow(previews, 1).performClick()
        shadowOf(editor).receiveResult(pagesRequest.intent, shadowOf(pages).resultCode, shadowOf(pages).resultIntent)
        EditorScreen.settle()

        assertEquals(listOf("Tea", "6902"), texts(editor))
        assertEquals("2/3", editor.findViewById<TextView>(R.id.excelPageText).text.toString())
    }

    @Test
    fun aTextElementImportsTheColumnChosenForIt() {
        val editor = editorOfSheetOwner()
        val root = editor.window.decorView
        // A text element is added first, so the Excel tab and its import act on that element.
        click(root, ElementSample.TEXT.sampleText)
        // the menu bar's Excel tab
        EditorScreen.withText(root, "app01008").single().performClick()
        editor.findViewById<View>(R.id.importExcel).performClick()

        val managerRequest = shadowOf(editor).nextStartedActivityForResult
        val manager = pickTheSheet(managerRequest.intent)
        // the sheet's columns offered for the element; the second is chosen
        val columns = AppTestSupport.await { manager.findViewById<RecyclerView>(R.id.recyclerView) }
        layOutRow(columns, 1).performClick()
        manager.findViewById<View>(R.id.confirmLayout).performClick()
        shadowOf(editor).receiveResult(managerRequest.intent, shadowOf(manager).resultCode, shadowOf(manager).resultIntent)
        EditorScreen.settle()

        // Column 1 is Code, and the first data row's Code is 6901.
        assertEquals(listOf("6901"), texts(editor))
    }

    /** With the sheet's three rows as pages, pages 2 to 3 print as two labels. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPageRangePrintsOnlyThosePages() {
        val printer = StandInPrinter.get()
        // Starts from an empty page list, so the counts below come from this test alone.
        printer.clearPages()
        printer.attachBluetooth(RuntimeEnvironment.getApplication())
        JCConnectionManager.getInstance().connectBluetooth(printer.address)
        // Waits for the printer connection before the editor opens.
        AppTestSupport.await { RFIDConnectionProxyManager.connectedDevice }
        val editor = editorWithImportedSheet()
        editor.findViewById<View>(R.id.tvPrintSetting).performClick()
        val settings = AppTestSupport.open(PrintSettingActivity::class.java, shadowOf(editor).nextStartedActivity)
        EditorScreen.settle()

        // Records already stored are counted so that drop(earlier) looks only at records this test
        // creates.
        val earlier = server.store.list("printRecord") { true }.size
        settings.findViewById<EditText>(R.id.etStartPage).setText("2")
        settings.findViewById<EditText>(R.id.etEndPage).setText("3")
        settings.findViewById<View>(R.id.tvPrintSetting).performClick()
        // Pages 2 and 3 of the three rows: two printed labels.
        AppTestSupport.await { printer.pages.size.takeIf { it == 2 } }
        // Waits for the new record whose number field is "2".
        val record = AppTestSupport.await { server.store.list("printRecord") { true }.drop(earlier).singleOrNull { it.getString("number") == "2" } }
        // printedProcess is a JSON string inside the record; it is parsed to read the page range.
        val printed = JSONObject.parseObject(record.getString("printedProcess"))
        assertEquals(2 to 3, printed.getIntValue("startPage") to printed.getIntValue("endPage"))
        // After a further wait the page count is still 2, so nothing beyond the range was printed.
        EditorScreen.settle(1000)
        assertEquals(2, printer.pages.size)
    }
}

/*
 * Drives the Excel column-binding screen under Robolectric and reaches it the way the app does. It
 * signs in against the StandInServer, stores a CSV cloud file for that user, opens
 * ExcelManagerActivity through the message bus, picks the listed row, and builds the binding
 * screen from the intent the manager started. One test switches columns off and on, then checks
 * the result intent and the JSON file the screen writes under filesDir. The other checks that a
 * data row shorter than the header does not stop later columns from being imported.
 */
package melon.south.com.storelibrary

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.ExcelManagerActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.base.BaseRecyclerAdapter
import melon.south.com.baselibrary.moduleEx.RemoteConstants
import melon.south.com.storelibrary.excel.activity.ExcelDataBindingActivity
import melon.south.com.storelibrary.excel.activity.ExcelManagerActivity
import melon.south.com.storelibrary.excel.adapter.ExcelManagerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExcelDataBindingTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    /**
     * Runs after each test and undoes the sign-in and the NETWORK_AVAILABLE status that
     * openBindingScreen sets, so the next test starts signed out with the network reported down.
     */
    @After
    fun signOut() {
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    /**
     * Signs in with a cloud file goods.csv of [content] and opens the binding screen for it as the editor's Excel
     * import does: the manager (import type -1) opened and the listed file picked; returns it with its 3 columns read.
     */
    private fun openBindingScreen(content: String): ExcelDataBindingActivity {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // The record carries the signed-in user's id and the app's code; it is the only file this
        // test stores, and the helper expects it at list position 0.
        server.store.put("cloudFile", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("appCode", RemoteConstants.appCode)
            put("name", "goods.csv")
            put("content", content.toByteArray())
        })
        // The bare Activity is only a starting context: dispatching the config through
        // LeMessageManager makes it start the manager, whose intent is then read from the host's
        // shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, ExcelManagerActivityConfig(host).apply {
            intent.putExtra("typeImport", -1)
        }))
        val manager = Robolectric.buildActivity(ExcelManagerActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val files = manager.findViewById<RecyclerView>(R.id.rv_excel)
        // ifEmpty { null } hands await null while the adapter list is still empty, so it keeps
        // waiting until the server's file has been listed.
        AppTestSupport.await { (files.adapter as BaseRecyclerAdapter<*>).data.ifEmpty { null } }
        // what a tap on the row runs; the tap's one-second guard is a static that other tests' taps set
        (files.adapter as ExcelManagerAdapter).onItemClick!!(0)
        val screen = Robolectric.buildActivity(ExcelDataBindingActivity::class.java, shadowOf(manager).nextStartedActivity)
            .setup().get()
        // The three columns come from the header cells Name, Code and Price; waiting for size 3
        // makes sure the file has been read before the tests touch the screen.
        AppTestSupport.await { screen.takeIf { it.data.size == 3 } }
        return screen
    }

    @Test
    fun switchedOffColumnIsLeftOutAndTheOthersAreWrittenWithoutTheirHeaders() {
        val screen = openBindingScreen("Name,Code,Price\nMilk,6901,3.50\n")
        val columns = screen.findViewById<RecyclerView>(R.id.rv_excel_bind)
        // A RecyclerView binds view holders only after measure and layout; without these two calls
        // findViewHolderForAdapterPosition returns null and the !! below fails.
        columns.measure(0, 0)
        columns.layout(0, 0, 1000, 2000)

        // Taps the ll_forbidden toggle of the column row at the given position, switching that
        // column off or back on.
        val switch: (Int) -> Unit = { position ->
            columns.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ll_forbidden).performClick()
        }
        val import = screen.findViewById<View>(R.id.ltv_import_excel)
        // with every column switched off there is nothing to import
        (0..2).forEach(switch)
        import.performClick()
        // Both must be false: the import button is disabled and the screen has not finished.
        assertFalse(import.isEnabled || screen.isFinishing)

        // Switching columns 0 and 2 back on leaves only Code, column 1, switched off.
        switch(0)
        switch(2)
        import.performClick()

        // The screen finishes with result code 101 and hands back only the headers of the columns
        // that are on, in column order.
        assertEquals(101, shadowOf(screen).resultCode)
        assertEquals(listOf("Name", "Price"), shadowOf(screen).resultIntent.getStringArrayListExtra("headerList"))
        // Each written entry keeps its sheet column_number, so 0 and 2 rather than 0 and 1, and
        // its excel_data holds only the cells below the header: Milk for Name and 3.50 for Price.
        val written = JSON.parseArray(File(screen.filesDir, "excel/excelDataList.json").readText())
        assertEquals(listOf(0, 2), written.map { (it as JSONObject).getIntValue("column_number") })
        assertEquals(listOf(listOf("Milk"), listOf("3.50")), written.map { (it as JSONObject).getJSONArray("excel_data").toList() })
    }

    @Test
    fun columnsAfterARowTooShortForThemAreStillImported() {
        // The line Milk,6901 has no Price cell, while Tea's row has all three, so the Price column
        // still has data below a short row.
        val screen = openBindingScreen("Name,Code,Price\nMilk,6901\nTea,6902,2.00\n")

        screen.findViewById<View>(R.id.ltv_import_excel).performClick()

        // No column is switched off here, so all three headers and column numbers 0, 1 and 2 come
        // back even though one row lacks its third cell.
        assertEquals(listOf("Name", "Code", "Price"), shadowOf(screen).resultIntent.getStringArrayListExtra("headerList"))
        val written = JSON.parseArray(File(screen.filesDir, "excel/excelDataList.json").readText())
        assertEquals(listOf(0, 1, 2), written.map { (it as JSONObject).getIntValue("column_number") })
    }
}

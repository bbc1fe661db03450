/*
 * Walks one sheet through ExcelManagerActivity end to end for a signed-in user: it is uploaded
 * with uploadExcelFile, appears as a list row, is previewed cell by cell in ExcelDetailsActivity,
 * and is deleted after the confirm dialog. The server's store is read directly so the test sees
 * the cloud file record appear and then disappear. The @After hook signs out and reports the
 * network down so no session carries into the next test.
 */
package melon.south.com.storelibrary

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.ExcelManagerActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.base.BaseRecyclerAdapter
import melon.south.com.storelibrary.excel.activity.ExcelDetailsActivity
import melon.south.com.storelibrary.excel.activity.ExcelManagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ExcelManagerTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun signOut() {
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    /**
     * Measures and lays out the list on every call so rows bound after new data are found; an
     * unbound position gives null, and the !! turns that into a test failure.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun uploadedSheetIsListedShownCellByCellAndDeleted() {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, ExcelManagerActivityConfig(host)))
        val screen = Robolectric.buildActivity(ExcelManagerActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_excel)

        // what the hook screen hands back from a chat app's file
        screen.uploadExcelFile("Name,Code\nMilk,6901\n".toByteArray(), "goods.csv")

        AppTestSupport.await { (list.adapter as BaseRecyclerAdapter<*>).data.ifEmpty { null } }
        assertEquals("goods.csv", row(list, 0).findViewById<TextView>(R.id.tv_excel_name).text.toString())
        // single() also asserts that the upload left exactly one cloud file owned by the user.
        val file = server.store.owned("cloudFile", user).single()

        row(list, 0).findViewById<View>(R.id.tv_preview).performClick()
        val details = Robolectric.buildActivity(ExcelDetailsActivity::class.java, shadowOf(screen).nextStartedActivity)
            .setup().get()
        val cells = details.findViewById<RecyclerView>(R.id.rv_excel).adapter as BaseRecyclerAdapter<*>
        // The preview adapter holds the cells row by row, header first: Name, Code, then Milk,
        // 6901.
        assertEquals(listOf("Name", "Code", "Milk", "6901"), AppTestSupport.await { cells.data.ifEmpty { null } })

        row(list, 0).findViewById<View>(R.id.tv_delete).performClick()
        // Deleting asks first; tapping tvConfirm on the latest dialog lets the deletion go
        // through.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        // Waits until the server's store is empty, then checks that the list adapter was emptied
        // too.
        AppTestSupport.await { server.store.owned("cloudFile", user).isEmpty().takeIf { it } }
        assertEquals(0, (list.adapter as BaseRecyclerAdapter<*>).data.size)
    }
}

/*
 * Follows a print record from the print module's upload callback to the server's printRecord
 * store, and then off the device's print-data table. Each test starts the app as a launch would
 * and invokes the callback built by printed. AppTestSupport.await then polls until the record
 * shows up on StandInServer and stored finds no row with its unique value. In the offline and
 * unreachable-server tests the row first stays on the device; a restart followed by
 * PrintDataLocalUtils.syncData then sends it.
 */
package melon.south.com.baselibrary.local.util

import com.ixlebex.appframework_library.utils.NetworkUtils
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.print.draw.proxy.PrintRecordBean
import com.melbebex.print.draw.proxy.UploadPrintRecordCallback
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.dao.PrintDataBeanDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A finished print's record, as the print module hands it to App's TemplateManager, reaches the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PrintDataLocalUtilsTest {

    /**
     * Records are looked up by each test's own unique value (print-1 to print-3), so records left
     * in the store by other tests never match.
     */
    private val server = StandInServer.startOnce()

    /**
     * Callback for a finished print (status 1) of template 42 with all 3 copies succeeded; unique
     * is the key that both the device table and the server are searched by.
     */
    private fun printed(unique: String) = UploadPrintRecordCallback(PrintRecordBean().apply {
        status = 1
        unique_value = unique
        templete_id = "42"
        all_times = "3"
        success_times = "3"
    })

    /**
     * The device's print-data rows with the given unique value; an empty list means the record has
     * left the device.
     */
    private fun stored(unique: String) =
        DaoFactory.printDataDao().queryBuilder().where(PrintDataBeanDao.Properties.Unique_value.eq(unique)).list()

    @Test
    fun recordIsUploadedAndThenDroppedFromTheDevice() {
        AppTestSupport.startAsTheAppWould()
        printed("print-1").invoke(null)

        val record = AppTestSupport.await { server.store.find("printRecord", "uniqueValue", "print-1") }
        assertEquals("42", record.getString("templeteId"))
        assertEquals("3", record.getString("successTimes"))
        // takeIf turns false into null, which await reads as not yet, so this waits until the row
        // has been deleted.
        AppTestSupport.await { stored("print-1").isEmpty().takeIf { it } }
    }

    @Test
    fun offlineRecordStaysPendingOnTheDeviceUntilTheNextSync() {
        // online as the app started, then the network is lost
        AppTestSupport.startAsTheAppWould()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
        printed("print-2").invoke(null)

        // With the network reported lost, the row is kept with status 1 and nothing reaches the
        // server.
        assertEquals(1, stored("print-2").single().status)
        assertTrue(server.store.list("printRecord") { it.getString("uniqueValue") == "print-2" }.isEmpty())

        // back online: the sync App runs at start and in the background sends it
        AppTestSupport.startAsTheAppWould()
        PrintDataLocalUtils.syncData()
        AppTestSupport.await { server.store.find("printRecord", "uniqueValue", "print-2") }
        AppTestSupport.await { stored("print-2").isEmpty().takeIf { it } }
    }

    @Test
    fun recordWhoseUploadFailedIsSentByTheNextSync() {
        AppTestSupport.startAsTheAppWould()
        // as the network goes, the connections kept open from the start's requests go with it
        val client = com.ixlebex.okgolibrary.okgo.DokitOkGo.getInstance().getOkHttpClient()
        // Calls started during the app start are let finish before the pooled connections are
        // evicted, so no open connection can still reach the server once it is made unreachable.
        AppTestSupport.await { (client.dispatcher.runningCallsCount() == 0).takeIf { it } }
        client.connectionPool.evictAll()
        server.reachable(false)
        try {
            printed("print-3").invoke(null)
            // The failed upload leaves exactly one row for this print, and it is marked status 2.
            AppTestSupport.await { stored("print-3").singleOrNull()?.takeIf { it.status == 2 } }
        } finally {
            // finally makes the server reachable again even if the wait times out, so later tests
            // do not inherit a dead server.
            server.reachable(true)
        }

        AppTestSupport.startAsTheAppWould()
        PrintDataLocalUtils.syncData()
        AppTestSupport.await { server.store.find("printRecord", "uniqueValue", "print-3") }
        AppTestSupport.await { stored("print-3").isEmpty().takeIf { it } }
    }
}

/*
 * Checks the round trip of a barcode lookup screen. A plain host activity asks the message bus for
 * SearchScanActivity with a request code and a callback. The test hands the scan screen a decoded
 * EAN-13 result. The scan screen's result intent is then replayed into the host so the callback
 * sees the code. Robolectric shadows capture the started intent and carry the result back.
 */
package melon.south.com.templatelibrary

import android.app.Activity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import melon.south.com.templatelibrary.activity.SearchScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchScanTest {

    @Test
    fun decodedCodeGoesBackToTheScreenThatAskedForIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var received: String? = null
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, SearchScanActivityConfig(host).apply {
            // The callback keeps the "code" extra only when the result is RESULT_OK, so received
            // stays null on any other result code.
            setRequestCode(7) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) received = data?.getStringExtra("code")
            }
        }))
        // The dispatch is expected to start the scan screen for a result from host. The shadow
        // records that intent so the scan screen can be built from it and its result matched back
        // to it.
        val request = shadowOf(host).nextStartedActivityForResult

        // The camera is the host here: the decoded barcode is handed to the screen directly.
        val scan = Robolectric.buildActivity(SearchScanActivity::class.java, request.intent).create().get()
        scan.scanResult(Result("6901234567892", null, null, BarcodeFormat.EAN_13))

        assertTrue(scan.isFinishing)
        val result = shadowOf(scan).resultIntent
        assertEquals("6901234567892", result.getStringExtra("RESULT_QRCODE_STRING"))
        // Hands the scan screen's result code and intent to the host under the original request
        // intent. The callback reads the "code" extra, so the value must also arrive under that
        // key, not only under RESULT_QRCODE_STRING.
        shadowOf(host).receiveResult(request.intent, shadowOf(scan).resultCode, result)
        assertEquals("6901234567892", received)
    }
}

/*
 * Checks ExcelHookActivity.checkFileInfoLegal, the name-and-size check applied to an incoming
 * file, on an activity set up with TYPE_TWITTER.
 */
package melon.south.com.storelibrary

import android.content.Intent
import melon.south.com.storelibrary.excel.activity.ExcelHookActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExcelHookTest {

    @Test
    fun onlyNamedFilesUpTo300KilobytesAreTakenForUpload() {
        val hook = Robolectric.buildActivity(ExcelHookActivity::class.java,
            Intent().putExtra("type", ExcelHookActivity.TYPE_TWITTER)).setup().get()

        // The limit is inclusive: exactly 300 × 1024 = 307200 bytes passes, and 307201 fails.
        assertTrue(hook.checkFileInfoLegal("goods.xlsx", 300 * 1024L))
        assertFalse(hook.checkFileInfoLegal("goods.xlsx", 300 * 1024L + 1))
        assertFalse(hook.checkFileInfoLegal(" ", 10))
        // 97 letters plus ".xls" make a 101-character name; with a size of 10 well under the
        // limit, the name length alone makes this fail.
        assertFalse(hook.checkFileInfoLegal("g".repeat(97) + ".xls", 10))
    }
}

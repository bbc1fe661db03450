package melon.south.com.storelibrary

import android.content.Intent
import com.ixlebex.appframework_library.BaseApplication
import melon.south.com.storelibrary.excel.activity.ExcelHookActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ExcelHookTest {

    @Test
    fun onlyNamedFilesUpTo300KilobytesAreTakenForUpload() {
        val hook = Robolectric.buildActivity(ExcelHookActivity::class.java,
            Intent().putExtra("type", ExcelHookActivity.TYPE_TWITTER)).setup().get()

        assertTrue(hook.checkFileInfoLegal("goods.xlsx", 300 * 1024L))
        assertFalse(hook.checkFileInfoLegal("goods.xlsx", 300 * 1024L + 1))
        assertFalse(hook.checkFileInfoLegal(" ", 10))
        assertFalse(hook.checkFileInfoLegal("g".repeat(97) + ".xls", 10))
    }
}

/*
 * Exercises ExcelImportDialog on a plain AppCompatActivity with rows passed in directly, with no
 * server or sign-in. One test picks a column and reads the ExcelDataBean that setOnResult
 * receives. The other recreates the host while the dialog shows and looks up the dialog's column
 * page by its fragment tag.
 */
package melon.south.com.storelibrary

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import melon.south.com.storelibrary.excel.ExcelImportDialog
import melon.south.com.storelibrary.excel.fragment.ExcelColumnNameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ExcelImportDialogTest {

    @Test
    fun chosenColumnIsBoundWithoutItsHeaderRow() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The third row holds only "Tea", so it has no cell at index 1 for the column picked
        // below.
        val rows = listOf(listOf("Name", "Code"), listOf("Milk", "6901"), listOf("Tea"), listOf("Rice", "6903"))
        var bound: ExcelDataBean? = null
        val dialog = ExcelImportDialog(host, rows, 0)
        dialog.setOnResult { bound = it }
        dialog.show()
        // Runs the work queued on the main looper by show() so the dialog's views exist before
        // they are looked up.
        ShadowLooper.idleMainLooper()

        val columns = host.findViewById<RecyclerView>(R.id.recyclerView)
        columns.measure(0, 0)
        columns.layout(0, 0, 1000, 1000)
        // Position 1 is the Code column; tapping confirmLayout then hands the choice to the
        // setOnResult callback.
        columns.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.findViewById<android.view.View>(R.id.confirmLayout).performClick()

        assertEquals(1, bound!!.column_number)
        // The header cell is dropped and the row too short for the column is skipped.
        assertEquals(listOf("6901", "6903"), bound!!.excel_data)
    }

    @Test
    fun screenRecreatedWhileTheDialogShowsRestoresItsPages() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ExcelImportDialog(screen.get(), listOf(listOf("Name", "Code"), listOf("Milk", "6901")), 1).show()
        ShadowLooper.idleMainLooper()

        // as on rotation: the fragment manager makes the dialog's pages anew from their classes
        screen.recreate()

        // The page is found again by its tag after recreation, which requires the fragment manager
        // to rebuild it from its class alone.
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("ExcelColumnNameFragment") is ExcelColumnNameFragment)
    }
}

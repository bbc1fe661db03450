package com.melbebex.print.draw

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.view.canvas.DrawCanvas
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Opens the editor as a template screen does and drives its views the way a user would. */
object EditorScreen {

    /** Runs the main looper, with the app's own threads, for about the given time. */
    fun settle(millis: Long = 400) {
        var done = 0L
        while (done <= millis) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done += 50
        }
    }

    /** The template screens' route: SyncTemplatePresenter posts the template and dispatches JCPrintActivityConfig. */
    fun open(template: TemplateModuleLocal = TemplateModuleLocal().apply { name = "Shelf"; width = 50f; height = 30f },
             isFromScanPrint: Boolean = false): ActivityController<DrawActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SyncTemplatePresenter.startIxlebexDrawActivity(host, IxlebexDrawData().apply { ixlebexTemplate = template }, isFromScanPrint)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(DrawActivity::class.java, intent).setup()
        settle(800)
        return controller
    }

    /** Every view under root that shows exactly this text. */
    fun withText(root: View, text: String): List<View> =
        if (root is TextView && root.text.toString() == text) listOf(root)
        else (root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { withText(group.getChildAt(it), text) } }
            ?: emptyList()

    /** Clicks the nearest clickable view around the text (toolbar items, sample tiles, buttons). */
    fun click(root: View, text: String) {
        var view: View? = withText(root, text).firstOrNull() ?: throw AssertionError("no view shows $text")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        (view ?: throw AssertionError("nothing clickable around $text")).performClick()
        settle()
    }

    /** A finger's path over the view: down at its centre, through each offset, up at the last. */
    fun touch(view: View, vararg offsets: Pair<Int, Int>) {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        offsets.forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x + it.first, y + it.second, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        val last = offsets.lastOrNull() ?: (0 to 0)
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x + last.first, y + last.second, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun canvas(activity: Activity): DrawCanvas = activity.findViewById(R.id.drawCanvas)

    /** The element types of the template the editor holds now, in canvas order. */
    fun elementTypes(activity: DrawActivity): List<String> {
        activity.getUpdateTemplateModel()
        return activity.templateModel.elements.map { it.type }
    }
}

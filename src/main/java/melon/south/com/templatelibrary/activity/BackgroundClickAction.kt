/*
 * Forwards a view click to the activity's background banner by calling performClick on it, so any
 * click handling on the banner runs.
 */
package melon.south.com.templatelibrary.activity

import android.view.View
import cn.bingoogolapple.bgabanner.BGABanner
import melon.south.com.templatelibrary.R

private class BackgroundClickAction(private val activity: TemplateDetailsForRecommActivity) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        activity.findViewById<BGABanner>(R.id.ivBackground).performClick()
    }

}

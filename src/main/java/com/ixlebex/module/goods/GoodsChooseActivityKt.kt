/*
 * Starts GoodsChooseActivity after posting the draw data as JSON in a sticky EventBus event keyed
 * "ixlebexDrawData". Because the event is sticky, a subscriber that registers after the activity
 * starts can still receive it.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.content.Intent
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.utiliylibray.util.any2Json
import org.greenrobot.eventbus.EventBus

fun launchGoodsChooseActivity(context: Activity,ixlebexDrawData: IxlebexDrawData) {
    EventBus.getDefault().postSticky(
        LargeTemplateSendEvent("ixlebexDrawData",
            any2Json(ixlebexDrawData)
        ))
    // The event is posted before startActivity, so it already exists when the new screen comes up.
    val intent = Intent()
    intent.setClass(context, GoodsChooseActivity::class.java)
    context.startActivity(intent)
}

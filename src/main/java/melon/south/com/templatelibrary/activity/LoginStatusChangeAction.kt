/*
 * A callback taking the view model and template that ignores both arguments: when built with
 * isLogin true, it clears the activity's loaded flag and calls checkRecommend, and otherwise it
 * does nothing.
 */
package melon.south.com.templatelibrary.activity

import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.templatelibrary.activity.viewmodel.RecommendViewModel

private class LoginStatusChangeAction(
    private val isLogin: Boolean,
    private val activity: TemplateDetailsForRecommActivity
) : (RecommendViewModel, TemplateModule) -> Unit {
    override fun invoke(viewModule: RecommendViewModel, p2: TemplateModule) {
        if (isLogin) {
            activity.hasLoadRecommend=false
            activity.checkRecommend()
        }
    }

}

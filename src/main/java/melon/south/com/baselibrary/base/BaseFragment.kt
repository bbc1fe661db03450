/*
 * Fragment base exposing its host as a BaseActivity, cast lazily once.
 */
package melon.south.com.baselibrary.base

import com.obvavo.watermelon.base.SuperFragment

abstract class BaseFragment : SuperFragment() {
    var hasInit = false

    val mActivity: BaseActivity by lazy { activity as BaseActivity }

}

/*
 * Binds a list of banner modules to the fragment's banner view, and hides it with autoplay off
 * when there is nothing to show.
 */
package melon.south.com.mainlibrary.v

import android.view.View
import cn.bingoogolapple.bgabanner.BGABanner
import melon.south.com.baselibrary.local.module.BannerModule
import melon.south.com.mainlibrary.R

fun HomeFragment.initBannerData(list: List<BannerModule>?) {
    if (list.isNullOrEmpty()) {
        view?.findViewById<BGABanner>(R.id.banner)?.setAutoPlayAble(false)
        view?.findViewById<BGABanner>(R.id.banner)?.visibility = View.GONE
    } else {
        // Autoplay only with two or more items, so a single banner stays still.
        view?.findViewById<BGABanner>(R.id.banner)?.setAutoPlayAble(list.size > 1)
        view?.findViewById<BGABanner>(R.id.banner)?.visibility = View.VISIBLE
        view?.findViewById<BGABanner>(R.id.banner)?.setData(list,null)
    }
}

/*
 * Pairs a limit value with a list of banner modules, empty by default.
 */
package melon.south.com.baselibrary.module

import melon.south.com.baselibrary.local.module.BannerModule

class BannerInfo {
    var limit: Int = 0
    var list: List<BannerModule> = arrayListOf()
}

/*
 * Holds one category's loaded logos, the page counter, a more-pages flag and a cache flag.
 */
package com.melbebex.print.draw.manager.logo

import com.melbebex.print.draw.module.logo.LogoModule

class IndustryCategoryLogos {
    var page: Int = 0
    var hasMore: Boolean = false
    var logos: ArrayList<LogoModule> = arrayListOf()
    var hasCache: Boolean = false
}

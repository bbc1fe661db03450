/*
 * Caches the industry list with its categories and, for each industry and category, the logos
 * loaded so far. updateIndustryCategory must run first: it rebuilds the nested map so each listed
 * category has an entry, and it keeps existing caches by matching ids. A refresh replaces an entry
 * with page one, and a load-more appends to that entry and bumps its page. Lookups read the stored
 * list and map, and clearLogos empties both.
 */
package com.melbebex.print.draw.manager.logo

import com.melbebex.print.draw.module.logo.CategoryModule
import com.melbebex.print.draw.module.logo.IndustryCategoryBean
import com.melbebex.print.draw.module.logo.LogoModule

object LogoManager {

    private val industryCategorys = arrayListOf<IndustryCategoryBean>()
    /**
     * Keyed by industry id, then by category id, in the order of the latest update.
     */
    private val logoMap:LinkedHashMap<Int,LinkedHashMap<Int, IndustryCategoryLogos>> = linkedMapOf()

    fun updateIndustryCategory(industryCategoryBeans: ArrayList<IndustryCategoryBean>){
        industryCategorys.clear()
        industryCategorys.addAll(industryCategoryBeans)

        val update = linkedMapOf<Int,LinkedHashMap<Int, IndustryCategoryLogos>>()

        // Keep cached logos for categories that still exist
        industryCategoryBeans.forEach { industryCategoryBean ->
            val categorys = linkedMapOf<Int, IndustryCategoryLogos>()
            industryCategoryBean.cat!!.forEach { categoryModule ->
                val id = categoryModule.id
                // A category that is new to the map gets an empty entry with page 0 and hasCache
                // false.
                val oldCategory = logoMap[industryCategoryBean.id]?.get(categoryModule.id) ?: IndustryCategoryLogos()
                categorys[id] = oldCategory
            }
            update[industryCategoryBean.id] = categorys
        }

        logoMap.clear()
        logoMap.putAll(update)
    }

    fun industryCategoryRefresh(industryId: Int, categoryId: Int, logoModules: ArrayList<LogoModule>, hasMore: Boolean){
        val categoryLogo = IndustryCategoryLogos()
        categoryLogo.page = 1
        categoryLogo.hasMore = hasMore
        categoryLogo.logos.clear()
        categoryLogo.logos.addAll(logoModules)
        categoryLogo.hasCache = true
        // Throws if the latest update did not list this industry; an unknown category id is simply
        // added.
        logoMap[industryId]!![categoryId] = categoryLogo
    }

    fun industryCategoryLoadMore(industryId: Int, categoryId: Int, logoModules: ArrayList<LogoModule>, hasMore: Boolean){
        // Does nothing when the entry is absent; after a refresh, one call moves page from 1 to 2.
        logoMap[industryId]?.get(categoryId)?.apply {
            page++
            this.hasMore = hasMore
            logos.addAll(logoModules)
        }
    }

    fun getAllIndustryList(): List<IndustryCategoryBean> {
        return industryCategorys
    }

    fun getCategoryListByIndustryId(industryId: Int): List<CategoryModule> {
        val categoryList = arrayListOf<CategoryModule>()
        industryCategorys.find { industryCategoryBean -> industryCategoryBean.id == industryId }.let {
            if (it != null) {
                categoryList.addAll(it.cat!!)
            }
        }
        // Returns a new copy sorted by id, or an empty list for an unknown industry.
        if (categoryList.size > 1) {
            categoryList.sortBy { categoryModule ->
                categoryModule.id
            }
        }
        return categoryList
    }

    fun getIndustryCategoryLogos(industryId: Int, categoryId: Int): IndustryCategoryLogos?{
        return logoMap[industryId]?.get(categoryId)
    }

    fun clearLogos(){
        industryCategorys.clear()
        logoMap.clear()
    }
}

/*
 * Keeps paged template lists, one entry per page type, in a LiveData map and fetches the next page
 * from local template utilities, by label when the key is blank or by search otherwise.
 * getGoodsTemplateList picks between reusing the cached entry, starting a fresh TemplateInfo and
 * appending to the existing one. The callback then merges the page and republishes the map.
 * lastSearchKey is shared state across calls: changing the key empties the cache for every type.
 */
package com.ixlebex.module.goods.goodstemplate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixlebex.module.goods.service.GoodsService
import melon.south.com.baselibrary.module.TemplateInfo
import melon.south.com.templatelibrary.dao.TemplateLabelLocalUtils
import melon.south.com.templatelibrary.dao.TemplateSearchByLabelLocalUtils

class GoodsTemplateViewModule: ViewModel() {
    /**
     * 当前页面类型 1:主页面
     */
    var currentType: Int = 1
    val isMainType: Boolean
        get() = currentType == 1
    private val limit = 10
    var templateList = MutableLiveData<HashMap<Int, TemplateInfo>>()
    private var lastSearchKey = ""

    fun getGoodsTemplateList(
        type: Int,
        key: String = "",
        loadMore: Boolean = false,
        isRefresh: Boolean = false
    ) {
        currentType = type
        // Reassigning the same value still notifies observers, so a screen that switches back gets
        // the cached list without a new fetch.
        if (!loadMore && !isRefresh && templateList.value?.containsKey(type) == true && lastSearchKey == key) {
            // 当页面类型和查询条件都没变，且不是加载更多和刷新，直接返回
            templateList.value = templateList.value
            return
        }
        if(lastSearchKey != key) {
            templateList.value?.clear()
        }

        // A fresh TemplateInfo starts at its default page, so the request below asks for page + 1.
        // A reused one continues from its last loaded page.
        val templateInfo = if (templateList.value?.get(type) == null || isRefresh || lastSearchKey != key) {
            TemplateInfo()
        } else {
            templateList.value?.get(type)
        }
        val result: (TemplateInfo) -> Unit = {
            templateInfo!!.page = it.page
            templateInfo.total = it.total
            templateInfo.list.addAll(it.list)
            templateInfo.hasMore = templateInfo.list.size < templateInfo.total
            val map = templateList.value ?: HashMap()
            map[type] = templateInfo
            templateList.value = map
        }

        templateInfo?.let {
            if(key.isBlank()) {     // 没有查询条件
                TemplateLabelLocalUtils.getModule(templateInfo.page + 1, limit, "0", type, false, true, result)
            } else {
                TemplateSearchByLabelLocalUtils.getModule(false, templateInfo.page + 1, limit, key, result, type, true)
            }
        }
        lastSearchKey = key
    }

    /**
     * Removes the main-type entry without reassigning the LiveData, so observers are not notified.
     */
    fun clearMainList(): TemplateInfo ?= templateList.value?.remove(1)

    fun checkHasGoodsTemplate(listener: (Boolean)-> Unit) =
        GoodsService.hasGoodsTemplate(listener)
}

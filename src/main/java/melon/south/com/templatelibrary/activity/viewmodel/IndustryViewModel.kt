/*
 * Loads industry template categories and paginated template lists into LiveData for the UI, and
 * logs tab-click and page-view statistics. getCategoryList fetches categories and passes them
 * through filterCategory, which flattens them into one list and may prepend special "recent used"
 * and "current consumable" entries. getTemplateList then picks, per call, between the current RFID
 * template, a first-page server load, a cached list or the next page. Selection state (page,
 * dataKey) and listCache are shared across calls, so the order of calls with the same or different
 * keys decides which page is requested. getDetailsFromPalette reports a single template through
 * templateModuleLocal or errorMessage.
 */
package melon.south.com.templatelibrary.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform

import kotlinx.coroutines.launch

import melon.south.com.baselibrary.local.module.ClassificationModule
import melon.south.com.baselibrary.local.util.ClassificationLocalUtils
import melon.south.com.baselibrary.module.TemplateInfo
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.templatelibrary.adapter.CategoryBean
import melon.south.com.templatelibrary.dao.TemplateIndustryLocalUtils

import unnamed.WifiConnectionProxyManager

class IndustryViewModel : ViewModel() {

    /**
     * Read inside filterCategory, so it must be set before getCategoryList for the
     * current-consumable entry to appear.
     */
    var isFromGoodsTemplate = false

    val categoryList: MutableLiveData<List<CategoryBean<ClassificationModule>>> =
        MutableLiveData()
    val templateInfo: MutableLiveData<TemplateInfo> = MutableLiveData()
    val templateModuleLocal: MutableLiveData<TemplateModuleLocal> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    /**
     * Keyed by getItemKey; holds every page loaded so far per industry/category pair, so switching
     * back restores the full list.
     */
    private var listCache: HashMap<String, TemplateInfo> = HashMap()

    /**
     * Page number of the current key; reset, restored from cache or incremented in getTemplateList
     * before loadTemplateListFromServer reads it.
     */
    private var page = 1
    private var limit = 10
    /**
     * Key of the last requested pair; a repeat call with the same key is treated as loading the
     * next page.
     */
    private var dataKey = ""

    /**
     * Calls filterCategory with needRecentUsed defaulting to false here, whereas filterCategory
     * itself defaults to true.
     */
    fun getCategoryList(includeTemplate: Boolean = true, showRecentUsed: Boolean = false) {
        viewModelScope.launch {
            ClassificationLocalUtils.getModule(
                includeTemplate,
                NetworkUtils.isConnected()
            ) { data ->
                categoryList.value = filterCategory(data, showRecentUsed)
            }
        }
    }

    /**
     * 根据后台类型数据过滤转换
     */
    fun filterCategory(
        data: List<ClassificationModule>?,
        needRecentUsed: Boolean = true,
    ): List<CategoryBean<ClassificationModule>> {
        // Parents are added with level 0 and their children with level 1; each child keeps a
        // reference to its parent module.
        val list: ArrayList<CategoryBean<ClassificationModule>> = arrayListOf()
        data?.forEach {
            val childList = ArrayList<CategoryBean<ClassificationModule>>()
            it.cat.forEach { self ->
                childList.add(
                    CategoryBean(
                        self.id.toString(),
                        self.name,
                        1,
                        it,
                        null,
                    )
                )
            }

            list.add(
                CategoryBean(
                    it.id.toString(),
                    it.name,
                    0,
                    it,
                    childList,
                )
            )
        }

        //未登录或无需展示最近使用
        if (!LoginDataEnum.isLogin() || !needRecentUsed) {
            //默认展示子分类
            val firstChildren: List<CategoryBean<ClassificationModule>>? =
                list.getOrNull(0)?.childs

            //将第一个分类的子分类插入到其后
            if (firstChildren != null) {
                // Example: [A, B] where A has children a1, a2 becomes [A, a1, a2, B]; an empty
                // input list leaves this step skipped.
                list.addAll(1, firstChildren)
            }
        } else {
            //根据登录状态展示最近使用
            val module = ClassificationModule()
            // Id -1 with bean id "-1" is the pair that getTemplateList and the statistics methods
            // check for the recent-used entry.
            module.id = -1L
            module.name = "app01276"
            list.add(
                0, CategoryBean(
                    "-1",
                    "app01276",
                    1,
                    module,
                    null,
                )
            )
        }

        //从商品模板进入且存在当前耗材时特殊处理
        if (isFromGoodsTemplate && RFIDConnectionProxyManager.rfidTemplateModuleLocal != null) {
            //手动添加当前耗材分类
            val module = ClassificationModule()
            // The module id -1 and bean id "-2" match the pair getTemplateList checks to show the
            // current RFID template.
            module.id = -1L
            module.name = ""
            list.add(
                0, CategoryBean(
                    "-2",
                    "当前耗材",
                    1,
                    module,
                    null,
                )
            )
        }

        // When both special entries are added, the current-consumable one ends up first, ahead of
        // the recent-used one.
        return list
    }

    /**
     * 获取模板数据列表
     */
    fun getTemplateList(
        refresh: Boolean = false,
        mIndustryId: String,
        mCatId: String,
        includeTemplate: Boolean = true,
    ) {
        viewModelScope.launch {
            // Example: industry "3" and category "7" give the key "3&&7".
            val key = getItemKey(mIndustryId, mCatId)

            if (mIndustryId == "-1" && mCatId == "-2") {
                //如果跳入配置用耗材，默认展示当前模板
                page = 1
                val info = TemplateInfo()
                info.page = page
                info.total = 10
                // If no RFID template exists the list stays as TemplateInfo creates it, while
                // total is still reported as 10.
                RFIDConnectionProxyManager.rfidTemplateModuleLocal?.apply {
                    info.list = arrayListOf(
                        TemplateModuleTransform.templateModuleLocalToTemplateModule(this)
                    )
                }
                templateInfo.value = info
            } else if (refresh || (mIndustryId == "-1" && mCatId == "-1")) {
                //刷新和最近使用固定查询第一页
                page = 1
                // Recent used is always reloaded from page 1 instead of being served from
                // listCache.
                loadTemplateListFromServer(refresh, mIndustryId, mCatId, includeTemplate)
            } else if (dataKey != key) {
                //切换分类先判断本地缓存
                val cacheInfo = listCache[key]
                // On a cache miss the new key starts at page 1; on a hit, page is restored so a
                // later load-more continues from there, e.g. a cached page 3 makes the next call
                // request page 4.
                if (cacheInfo == null) {
                    page = 1
                    loadTemplateListFromServer(refresh, mIndustryId, mCatId, includeTemplate)
                } else {
                    page = cacheInfo.page
                    // A fresh copy is published rather than the cached object, so later appends to
                    // the cache do not change the value observers already hold.
                    val info = TemplateInfo()
                    info.page = cacheInfo.page
                    info.total = cacheInfo.total
                    info.list.addAll(cacheInfo.list)
                    templateInfo.value = info
                }
            } else {
                //加载更多情况
                page++
                loadTemplateListFromServer(refresh, mIndustryId, mCatId, includeTemplate)
            }
            // Set after every branch, including refresh and cache hits, so the next call with the
            // same key loads the next page.
            dataKey = key
        }
    }

    private fun loadTemplateListFromServer(
        refresh: Boolean = false, mIndustryId: String,
        mCatId: String,
        includeTemplate: Boolean = true,
    ) {
        TemplateIndustryLocalUtils.getModule(
            true,
            mIndustryId,
            mCatId,
            page,
            limit,
            includeTemplate
        ) { _, module ->
            templateInfo.value = module
            //同步更新本地缓存
            val cacheInfo = listCache[getItemKey(mIndustryId, mCatId)]
            if (cacheInfo == null) {
                val info = TemplateInfo()
                info.apply {
                    // Inside apply these names resolve to the TemplateInfo receiver, not the view
                    // model's own page field.
                    page = module.page
                    total = module.total
                }.list.addAll(module.list)
                listCache[getItemKey(mIndustryId, mCatId)] = info
            } else {
                cacheInfo.apply {
                    page = module.page
                    total = module.total
                    // The check reads cacheInfo.page just set from the response: page 1 replaces
                    // the cached list, while page 2 appends its rows to the first 10.
                    if (page == 1) {
                        list.clear()
                    }
                }.list.addAll(module.list)
            }
        }
    }


    private fun getItemKey(mIndustryId: String, mCatId: String) = "$mIndustryId&&$mCatId"

    fun clearListCache() {
        listCache.clear()
    }

    fun getDetailsFromPalette(templateId: String) {
        TemplateSyncLocalUtils.getTemplateDetails(
            templateId,
            false,
            false
        ) { success, moduleDetail, msg ->
            if (success) {
                // postValue lets the callback run off the main thread; on success a null detail is
                // posted as null.
                templateModuleLocal.postValue(moduleDetail?.toTemplateModuleLocal())
            } else {
                errorMessage.postValue(msg)
            }
        }
    }

    /**
     * 记录埋点
     */
    fun recordTabClickData(
        mIndustryId: String,
        mIndustryName: String,
        mCatId: String,
        mCatName: String,
    ) {
        val mutableMapOf = HashMap<String, String>()
        // The recent-used pair logs only a flag; every other pair logs both ids and names.
        if (mIndustryId == "-1" && mCatId == "-1") {
            mutableMapOf["recentlyUsed"] = "最近使用"
        } else {
            mutableMapOf["firstIndustryId"] = mIndustryId
            mutableMapOf["firstIndustryName"] = mIndustryName
            mutableMapOf["secondIndustryId"] = mCatId
            mutableMapOf["secondIndustryName"] = mCatName
        }
        StatisticsUtil.saveEventData(
            "template_industry_tab_click",
            true,
            mutableMapOf
        )
    }

    /**
     * 记录埋点
     */
    fun recordPageBuriedData(
        mIndustryId: String,
        mIndustryName: String,
        mCatId: String,
        mCatName: String,
    ) {
        val mutableMapOf = HashMap<String, String>()
        mutableMapOf["industrySearchResult"] = "行业模板"
        if (mIndustryId == "-1" && mCatId == "-1") {
            mutableMapOf["recentlyUsed"] = "最近使用"
        } else {
            mutableMapOf["firstIndustryId"] = mIndustryId
            mutableMapOf["firstIndustryName"] = mIndustryName
            mutableMapOf["secondIndustryId"] = mCatId
            mutableMapOf["secondIndustryName"] = mCatName
        }

        // Falls back to an empty string when no device series is known.
        mutableMapOf["printerSeries"] =
            WifiConnectionProxyManager.deviceSeries?.id ?: ""

        StatisticsUtil.saveEventData(
            "template_industry_page_view",
            false,
            mutableMapOf
        )
    }
}

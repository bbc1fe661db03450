/*
 * Loads a template by id, builds the recommendation category tabs for it, and pages through the
 * templates of each tab. getTemplateDetail publishes the template to mTemplateModule, and
 * checkShowRecommend must run after it. For logged-in users with a label template,
 * checkShowRecommend first probes the usage history, then getRecommendIndex posts the tabs to
 * recommendBean. Each tab selection goes through getRecommendList, which reloads, restores a
 * cached tab or fetches the next page, and results reach observers through recommendList. page,
 * position and listData are shared with the asynchronous callbacks, which cache a response only if
 * its tab is still current.
 */
package melon.south.com.templatelibrary.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixlebex.appframework_library.expand.safeLet
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils

import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.module.CategoryInfo
import melon.south.com.baselibrary.module.CategoryRecommend
import melon.south.com.baselibrary.module.RecommendBean
import melon.south.com.baselibrary.module.SizeBean
import melon.south.com.baselibrary.module.TemplateInfo
import melon.south.com.templatelibrary.adapter.CategoryBean

class RecommendViewModel : ViewModel() {
    /**
     * Payload of the selected tab. Null means the history tab for label templates, so
     * loadRecommendListFromServer loads the usage history instead.
     */
    private var selectedRecommendBean: RecommendBean? = null

    /**推荐分类列表*/
    var recommendBean = MutableLiveData<List<CategoryBean<RecommendBean>>>()

    /**推荐模板列表*/
    var recommendList = MutableLiveData<TemplateInfo>()

    /**是否需要显示历史记录*/
    var needHistory = false
    /**
     * Receives the error text only when no editable template could be found, by the rule in
     * getTemplateDetail.
     */
    var mErrorMsg = MutableLiveData<String>()

    var mTemplateModule= MutableLiveData<TemplateModule>()
    /**
     * Per-tab cache keyed by tab position, filled by cacheListData and emptied only by
     * clearListCache.
     */
    private val listData = HashMap<Int, TemplateInfo>()
    /**
     * Page last requested. It is reset to 1 on a filter or an uncached tab, and restored from the
     * cache when switching back to a cached tab.
     */
    private var page = 1
    private val limit = 10
    /**
     * Starts at -1, so the first getRecommendList call with any real tab position counts as a tab
     * switch.
     */
    private var position = -1

    /**检查模板是否能编辑*/
    fun getTemplateDetail(
        mTemplateId: String,
        isTemplateLabel: Boolean,
        isShare: Boolean,
        needLoadFont: Boolean
    ) {
        TemplateSyncLocalUtils.getTemplateDetails(
            mTemplateId,
            false,
            isShare,
            false
        ) { _, model, errorMsg ->
            var templateModule=model
            // A template from the sync utility is published even if it cannot be edited; the check
            // further down still reports the error in that case.
            if (templateModule!=null){
                mTemplateModule.value=templateModule
            }else{
                // Fallback to the local database row with the same id, used only when it is
                // editable.
                templateModule =
                    DaoFactory.templateModuleDao()
                        .queryBuilder()
                        .where(TemplateModuleDao.Properties.Id.eq(mTemplateId))
                        .unique() as TemplateModule?
                if (templateModule!=null&&templateModule.canEdit())
                    mTemplateModule.value=templateModule
            }

            // For example, if the server returns a template whose canEdit() is false, it is still
            // published, and errorMsg is posted as well.
            if (templateModule==null||!templateModule.canEdit()){
                mErrorMsg.value=errorMsg
            }
        }
    }

    /**
     * 判断编辑界面是菜单还是直接显示菜单
     * */
    fun checkShowRecommend() {
        // Does nothing until mTemplateModule holds a template.
        mTemplateModule.value?.run {
            if (LoginDataEnum.isLogin() && isLabel()) {//登录用户
                // Fetches the first history page only to learn whether any history exists; through
                // the listener it is neither posted nor cached.
                getTemplateHistory(page, limit, this) {
                    // Must be set before getRecommendIndex, because processRecommendIndex reads it
                    // to decide whether to add the history tab.
                    needHistory = it.list.isNotEmpty()
                    getRecommendIndex()
                }
            } else {
                getRecommendIndex()
            }
        }
    }

    /**
     * 查询推荐一级列表的数据
     * */
    private fun getRecommendIndex() {
        mTemplateModule.value?.run {
            // Label templates load their tabs through getRecommendTemplateCategory, and all other
            // templates through getRecommendLabelCategory.
            if (isLabel()) {//标签
                getRecommendTemplateCategory(industry_id, cat_id, this)
            } else {
                getRecommendLabelCategory(industry_id, cat_id, this)
            }
        }
    }

    /**
     * 获取数据列表
     * refresh: 是否是获取筛选后的刷新
     * position: 当前tab的位置，用作缓存的key
     * recommendBean: 获取的种类
     * */
    fun getRecommendList(
        refresh: Boolean = false,
        position: Int,
        recommendBean: RecommendBean?
    ) {
        selectedRecommendBean = recommendBean
        val lastPosition = this.position
        // Updated before loading, so a response can be matched to the tab it was requested for.
        // The check below compares against the previously shown tab.
        this.position = position
        // A filter reload restarts at page 1 even on the same tab; cacheListData then replaces
        // that tab's cached list.
        if (refresh) { // 筛选
            page = 1
            loadRecommendListFromServer()
        } else if (lastPosition != position) { // 切换了tab
            val info = listData[position]
            if (info == null) {
                page = 1
                loadRecommendListFromServer()
            } else {
                page = info.page
                recommendList.value = info
            }
        } else { // 翻页
            // Same tab and no filter means a scroll, so the next page is requested.
            page++
            loadRecommendListFromServer()
        }
    }

    /**
     * 加载数据
     * */
    private fun loadRecommendListFromServer() {
        // The history entry built in processRecommendIndex carries null in the slot where other
        // entries carry their RecommendBean.
        if (selectedRecommendBean == null && mTemplateModule.value?.isLabel() == true) {
            // If no template is loaded, the elvis return exits without any request.
            getTemplateHistory(page, limit, mTemplateModule.value?: return)
            return
        }

        safeLet(mTemplateModule.value,selectedRecommendBean){
            template,beanData->
            if (template.isLabel()) {
                // Label templates expect CategoryRecommend tabs and other templates expect
                // SizeBean. A mismatched type makes the cast throw.
                val bean = beanData as CategoryRecommend
                getRecommendListByCategory(
                    page,
                    limit,
                    bean.industryId,
                    bean.categoryId,
                    template
                )
            } else {
                val bean = beanData as SizeBean
                getRecommendListBySize(
                    page,
                    limit,
                    bean.width,
                    bean.height,
                    mTemplateModule.value?.industry_id?:0,
                    mTemplateModule.value?.cat_id?:0,
                    template
                )
            }
        }
    }

    /**
     * 获取标签二级列表数据
     * */
    private fun getRecommendLabelCategory(
        industryId: Int,
        categoryId: Int,
        template: TemplateModule
    ) {
      TemplateSyncLocalUtils.getRecommendLabelCategory(
            industryId,
            categoryId,
            template,
            object : JCTResponseListener<List<SizeBean>>{
                override fun onSuccess(body: List<SizeBean>) {
                    // postValue is used because the listener may be called off the main thread.
                    recommendBean.postValue(processRecommendIndex(template.isLabel(), body))
                }

                override fun onError(message: String) {
                    // On failure, observers receive an empty tab list rather than nothing.
                    recommendBean.postValue(listOf())
                }

            }
        )
    }

    /**
     * 获取标签列表数据
     * */
    private fun getRecommendListBySize(
        page: Int,
        limit: Int,
        relateWidth: String,
        relateHeight: String,
        industryId: Int,
        categoryId: Int,
        template: TemplateModule
    ) {
        // Captured at request time, so a response that arrives after the user changed tabs is
        // still posted but is not cached under the new tab.
        val requestPosition = position
        TemplateSyncLocalUtils.getRecommendLabelList(
            page, limit, relateWidth, relateHeight, industryId, categoryId, template,
            object : JCTResponseListener<TemplateInfo>{
                override fun onSuccess(body: TemplateInfo) {
                    recommendList.postValue(body)
                    if (requestPosition == position) cacheListData(body)
                }

                override fun onError(message: String) {
                    // A failure posts an empty TemplateInfo and leaves the cache untouched.
                    recommendList.postValue(TemplateInfo())
                }
            }
        )
    }

    /**
     * 获取模板二级列表数据
     * */
    private fun getRecommendTemplateCategory(
        industryId: Int,
        categoryId: Int,
        template: TemplateModule
    ) {
        TemplateSyncLocalUtils.getRecommendTemplateCategory(
            industryId, categoryId, template,
            object : JCTResponseListener<CategoryInfo>{
                override fun onSuccess(body: CategoryInfo) {
                    recommendBean.postValue(processRecommendIndex(template.isLabel(), body.list))
                }

                override fun onError(message: String) {
                    recommendBean.postValue(listOf())
                }
            }
        )
    }

    /**
     * 过滤完数据作为返回
     * */
    private fun processRecommendIndex(
        isLabel: Boolean,
        data: List<RecommendBean>? = null
    ): List<CategoryBean<RecommendBean>> {
        val recommendBean = ArrayList<CategoryBean<RecommendBean>>()
        data?.forEach {
            // The id stored under this preference key moves its category to the front. If several
            // entries match, each later match is placed ahead of the earlier ones.
            if (it.id == PreferencesUtils.getString("recommend_index")) {
                recommendBean.add(
                    0,
                    CategoryBean(it.id, it.name, 0, it, null)
                )
            } else {
                recommendBean.add(
                    CategoryBean(it.id, it.name, 0, it, null)
                )
            }
        }
        if (needHistory) {
            // The history entry goes in at index 0 after the loop, so it always precedes even the
            // stored preferred category.
            recommendBean.add(0, CategoryBean("-1", "app01281", 0, null, null))
        }
        return recommendBean

    }

    /**
     * 获取模板列表数据
     * @param industryId 一级列表的id
     * @param categoryId 二级列表的id
     * */
    private fun getRecommendListByCategory(
        page: Int,
        limit: Int,
        industryId: Int,
        categoryId: Int,
        template: TemplateModule
    ) {
        val requestPosition = position
        TemplateSyncLocalUtils.getRecommendTemplateList(
            page, limit, industryId, categoryId, template,
            object : JCTResponseListener<TemplateInfo>{
                override fun onSuccess(body: TemplateInfo) {
                    recommendList.postValue(body)
                    if (requestPosition == position) cacheListData(body)
                }

                override fun onError(message: String) {
                    recommendList.postValue(TemplateInfo())
                }
            }
        )
    }

    /**
     * 获取模板使用记录
     * listener 为空时结果直接post到recommendList并加入缓存，否则回调给listener
     * */
    private fun getTemplateHistory(
        page: Int,
        limit: Int,
        template: TemplateModule,
        listener: ((TemplateInfo) -> Unit)? = null
    ) {
       val requestPosition = position
       TemplateSyncLocalUtils.getTemplateHistory(
            page, limit, template,
            object : JCTResponseListener<TemplateInfo>{
                override fun onSuccess(body: TemplateInfo) {
                    // Without a listener, this is a real history page for the history tab; with
                    // one, it is the probe from checkShowRecommend.
                    if (listener == null) {
                        recommendList.postValue(body)
                        if (requestPosition == position) cacheListData(body)
                    } else {
                        listener.invoke(body)
                    }
                }

                override fun onError(message: String) {
                    if (listener == null) {
                        recommendList.postValue(TemplateInfo())
                    } else {
                        listener.invoke(TemplateInfo())
                    }
                }
            }
        )
    }

    /**
     * Without this, stale tab lists stay in listData and are shown again on later tab switches.
     */
    fun clearListCache() {
        listData.clear()
    }

    /**
     * 有缓存数据的值加入缓存
     * */
    internal fun cacheListData(templateInfo: TemplateInfo) {
        // The cache key is the current tab position; callers cache only responses requested for
        // that tab. A page-1 response replaces the cached list, and later pages are
        // appended to it.
        val info = listData[position]
        // For example, with page 1 and 10 items cached, a page-2 response of 10 items leaves page
        // 2 and 20 items.
        if (info != null) {
            info.page = templateInfo.page
            info.total = templateInfo.total
            // Uses the page just copied in, so a fresh page-1 response drops the old items before
            // adding the new ones.
            if (info.page == 1) {
                info.list.clear()
            }
            info.list.addAll(templateInfo.list)
        } else {
            listData[position] = TemplateInfo().apply {
                page = templateInfo.page
                total = templateInfo.total
                list.addAll(templateInfo.list)
            }
        }
    }
}

/*
 * Shows the templates of one folder as a paged list and lets the user select several of them to
 * delete or move to another folder. `init` reads the folder id and loads page 1 through
 * `getFolderTemplateList`, which asks `TemplateLabelLocalUtils.getModule` for pages of 10: page 1
 * replaces the adapter data and later pages are appended. `mRightState` is set through
 * `refreshState` and decides whether tapping an item opens its details or toggles its selection.
 * Toggles that change the all-selected status are reported through `mItemSelectorListener`. Delete
 * and move first call the server, then update local storage and the list, and post a
 * `TemplateEvent` on `EventBus`; `mDataLoadListener` is told whether the list is empty.
 */
package melon.south.com.templatelibrary.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.ixlebex.appframework_library.common.module.eventbus.FolderTemplateSyncData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.module.TemplateRequest
import com.ixlebex.utiliylibray.util.any2Json
import com.pelvalor.languagelibrary.LanguageButton
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import melon.south.com.baselibrary.local.module.JCFolder
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.activity.TemplateDetailsActivity
import melon.south.com.templatelibrary.activity.TemplateMyActivity
import melon.south.com.templatelibrary.adapter.TemplateMyAdapter
import melon.south.com.templatelibrary.dao.TemplateLabelLocalUtils
import org.greenrobot.eventbus.EventBus
import unnamed.JCApiManager
import java.util.Objects

class TemplateMyFragment : BaseTemplateForMyFragment() {

    /**
     * Inserts a newly created template at the top, but only when it belongs to this folder; a
     * template whose id is already listed is ignored, so a repeated sync cannot add it twice.
     */
    override fun templateCreateSync(templateModule: TemplateModule) {
        if (templateModule.folder_id == mFolderId) {
            if (mLabelAdapter.data.none {
                    it.id == templateModule.id
                }) {
                mLabelAdapter.addData(0, templateModule)
            }
        }
    }

    override fun getAdapter(): TemplateMyAdapter {
        return mLabelAdapter
    }

    override fun getLayoutId() = R.layout.fragment_template_my

    /**
     * Holds one of the `TemplateMyActivity` state constants and starts in normal (non-selecting)
     * mode.
     */
    private var mRightState = TemplateMyActivity.IS_NORMAL
    /**
     * Empty until `init` reads the argument; `getFolderTemplateList` sends "0" while it is empty.
     */
    internal var mFolderId: String = ""
    private val mLimit = 10
    /**
     * One-based page index: load-more raises it before fetching, and refresh or a list emptied by
     * delete or move resets it to 1.
     */
    internal var mPage = 1

    /**
     * Receives the new `mRightState` whenever a tap moves the list into or out of the all-selected
     * state.
     */
    private var mItemSelectorListener: ((Int) -> Unit)? = null
    fun setItemSelectorListener(listener: ((Int) -> Unit)) {
        mItemSelectorListener = listener
    }

    /**
     * Invoked with true when the list has no items, and with false otherwise.
     */
    var mDataLoadListener: ((Boolean) -> Unit)? = null
    fun setDataLoadListener(listener: ((Boolean) -> Unit)) {
        mDataLoadListener = listener
    }

    val mLabelAdapter = TemplateMyAdapter()

    override fun init(view: View) {
        super.init(view)
        // `requireNonNull` throws `NullPointerException` when the "folderId" argument is absent,
        // so the fragment must always be created with it.
        mFolderId = Objects.requireNonNull<String>(arguments?.getString("folderId"), "folderId can  not  be null")
        requireView().findViewById<RecyclerView>(R.id.rv_label).adapter = mLabelAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_label).layoutManager = LinearLayoutManager(requireActivity())
        mLabelAdapter.setEmptyView(R.layout.item_industry_nodata, requireView().findViewById(R.id.rv_label))
        // The loading indicator shown here is dismissed inside the `getModule` callback of the
        // first fetch.
        showLoading()
        getFolderTemplateList()
    }

    /**
     * Casts the host to `TemplateMyActivity`; any exception, including a failed cast, is only
     * printed, so the listener never runs and nothing is deleted.
     */
    private fun showDeleteDialog(size: Int, listener: () -> Unit) {
        try {
            (requireActivity() as TemplateMyActivity).showDeleteWindow(false, size.toString(), listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initEvent(view: View) {

        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            refresh()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnLoadMoreListener {
            // Page is advanced before the fetch, so the callback sees a page above 1 and appends
            // rather than replaces.
            mPage += 1
            getFolderTemplateList()
        }

        // The same tap means different things per mode: open details in normal mode, toggle
        // selection in the two selecting modes, and nothing in any other state.
        mLabelAdapter.setOnNotDoubleItemClickListener { _, _, position ->
            when (mRightState) {
                TemplateMyActivity.IS_NORMAL -> {
                    TemplateDetailsActivity.startActivity(
                        requireActivity(),
                        mLabelAdapter.data[position].id,
                        true,
                        position
                    )
                }
                TemplateMyActivity.IS_ALL_UN_SELECTOR -> {
                    mLabelAdapter.changeSelectorState(position)
                    // Example: 3 items with 2 selected; selecting the third gives 3 >= 3, so the
                    // mode switches to all-selected and the listener is told.
                    if (mLabelAdapter.selectorItemSize >= mLabelAdapter.data.size) {
                        mRightState = TemplateMyActivity.IS_ALL_SELECTOR
                        mItemSelectorListener?.invoke(mRightState)
                    }
                }
                TemplateMyActivity.IS_ALL_SELECTOR -> {
                    mLabelAdapter.changeSelectorState(position)
                    // In all-selected mode, a toggle that drops the selected count below
                    // `itemCount` returns to the partly-selected mode and notifies the listener.
                    if (mLabelAdapter.selectorItemSize < mLabelAdapter.itemCount) {
                        mRightState = TemplateMyActivity.IS_ALL_UN_SELECTOR
                        mItemSelectorListener?.invoke(mRightState)
                    }
                }
            }
        }

        requireView().findViewById<LanguageTextView>(R.id.ltvDelete).setOnClickListener {
            // Delete is ignored with nothing selected, then needs network and login; each failure
            // shows a toast keyed by a language id.
            if (mLabelAdapter.selectorItemSize == 0) {
                return@setOnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139")
                return@setOnClickListener
            }
            if (!LoginDataEnum.isLogin()) {
                ToastUtils.showToast("app00210")
                return@setOnClickListener
            }

            showDeleteDialog(mLabelAdapter.selectorItemSize) {
                // Ids are gathered twice: the list goes to the server request and the comma-joined
                // string is split again for the local delete.
                val buffer = StringBuffer()
                val list = ArrayList<String>()
                //收集所有选中模板的 id
                val selectorItems = mLabelAdapter.selectorItems
                for (module in selectorItems) {
                    buffer.append(module.id)
                    buffer.append(",")
                    list.add(module.id)
                }
                // Drops the trailing separator, e.g. ids "a" and "b" give "a,b," and then "a,b".
                val joinedIds = buffer.trimEnd(',').toString()
                showLoading()
                TemplateRequest.deletePersonalTemplates(list, object : JCTResponseListener<String> {
                    override fun onSuccess(body: String) {
                        // Local deletion runs only after the server reports success, and the list
                        // is updated only inside its completion callback.
                        TemplateLabelLocalUtils.deleteTemplate(joinedIds.split(",").toMutableList()) {
                            dismissLoading()
                            ToastUtils.showToast("app01188")
                            // Removes the selection captured before the request, not whatever is
                            // selected when the callback runs.
                            mLabelAdapter.data.removeAll(selectorItems)
                            // When the visible page became empty, reloads from page 1 so that
                            // remaining templates on later pages appear; otherwise the list is
                            // non-empty and the listener is called with false.
                            if (mLabelAdapter.data.isEmpty()) {
                                mPage = 1
                                getFolderTemplateList()
                            } else {
                                mDataLoadListener?.invoke(mLabelAdapter.data.isEmpty())
                            }
                            mLabelAdapter.notifyDataSetChanged()
                            TemplateEvent().apply {
                                eventType = "FolderBatchDeleteTemplateSync"
                                eventData = FolderTemplateSyncData().apply {
                                    oldFolderId = mFolderId
                                    // Inside `apply`, `oldFolderId` is the sync data's own field
                                    // just set to `mFolderId`, so a delete reports the same folder
                                    // as old and new.
                                    newFolderId = oldFolderId
                                    templateIds.addAll(list)
                                }.any2Json()
                            }.let {
                                EventBus.getDefault().post(it)
                            }
                        }
                    }

                    // On failure, the list, local storage and selection are left as they were.
                    override fun onError(message: String) {
                        dismissLoading()
                        ToastUtils.showToast(message)
                    }

                })

            }


        }

        requireView().findViewById<LanguageTextView>(R.id.ltvMove).setOnClickListener {
            if (mLabelAdapter.selectorItemSize == 0) {
                return@setOnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139")
                return@setOnClickListener
            }
            if (!LoginDataEnum.isLogin()) {
                ToastUtils.showToast("app00210")
                return@setOnClickListener
            }
            // Move targets are all folders except the current one and the footer entry; with none
            // left, the button does nothing.
            val names = ArrayList<String>()
            val activity = activity as TemplateMyActivity
            activity.mFolderAdapter
                .data
                .filter {
                    it.id != activity.mFolderAdapter.currentData.id
                }
                .filter {
                    it.id != JCFolder.getFootModule().id
                }
                .forEach {
                    names.add(it.name)
                }
            if (names.isEmpty()) {
                return@setOnClickListener
            }
            // Bottom-aligned, full-width dialog holding a non-cyclic wheel of folder names.
            val mDialog: SuperDialog = SuperFactory.createDialog(requireActivity())
                .setLayout(R.layout.layout_type_picker).setGravity(Gravity.BOTTOM).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).build()
            mDialog.show()
            mDialog.findViewById<WheelView>(R.id.picker_type).setAdapter(object : WheelAdapter<String> {
                override fun getItemsCount(): Int {
                    return names.size
                }

                override fun getItem(index: Int): String {
                    return names[index]
                }

                // Always returns 0, so looking up a value never gives its real position.
                override fun indexOf(o: String): Int {
                    return 0
                }

            })
            mDialog.findViewById<WheelView>(R.id.picker_type).setCyclic(false)
            mDialog.findViewById<LanguageTextView>(R.id.tv_title).text = ""
            mDialog.findViewById<LanguageButton>(R.id.btn_cancel).setOnClickListener {
                mDialog.dismiss()
            }
            mDialog.findViewById<LanguageButton>(R.id.btn_confirm).setOnClickListener {
                // The wheel's current index picks a name from `names`, which was built in the same
                // order as the wheel items.
                val folderName = names[mDialog.findViewById<WheelView>(R.id.picker_type).currentItem]
                // Resolves the chosen name back to an id; the first folder with that name wins,
                // and `requireNonNull` throws if no folder matches.
                val folderId = activity.mFolderAdapter.data
                    .firstOrNull {
                        it.name == folderName
                    }?.id.let {
                        Objects.requireNonNull(
                            it,
                            "文件夹 id 错误"
                        )
                    }
                val buffer = StringBuffer()
                val selectorItems = mLabelAdapter.selectorItems
                for (module in selectorItems) {
                    buffer.append(module.id)
                    buffer.append(",")
                }
                val joinedIds = buffer.trimEnd(',').toString()
                showLoading()
                JCApiManager.moveFolderTemplate(folderId.toString(), joinedIds,object : JCTResponseListener<String> {
                    override fun onSuccess(body: String) {
                        // Templates are moved locally only after the server move succeeds, using
                        // the same comma-joined ids split back into a list.
                        TemplateLabelLocalUtils.moveTemplate(folderId.toString(), joinedIds.split(",").toMutableList()) {
                            dismissLoading()
                            mLabelAdapter.data.removeAll(selectorItems)
                            mLabelAdapter.notifyDataSetChanged()
                            // Same rule as after delete: an emptied page triggers a reload from
                            // page 1, otherwise the listener gets false.
                            if (mLabelAdapter.data.isEmpty()) {
                                mPage = 1
                                getFolderTemplateList()
                            } else {
                                mDataLoadListener?.invoke(mLabelAdapter.data.isEmpty())
                            }
                            // Asks the activity to refresh the target folder so that it reflects
                            // the moved templates.
                            activity.refreshFolderDate(folderId.toString())
                            // The toast joins the localized "app01187" text with the target
                            // folder's name.
                            ToastUtils.showToast(LanguageUtil.findLanguageString("app01187", requireActivity()) + folderName)
                            mDialog.dismiss()
                            // Unlike delete, the event carries different old and new folder ids
                            // plus the moved ids.
                            TemplateEvent().apply {
                                eventType = "FolderBatchMoveTemplateSync"
                                eventData = FolderTemplateSyncData().apply {
                                    oldFolderId = mFolderId
                                    newFolderId = folderId.toString()
                                    templateIds.addAll(joinedIds.split(","))
                                }.any2Json()
                            }.let {
                                EventBus.getDefault().post(it)
                            }
                        }
                    }

                    override fun onError(message: String) {
                        dismissLoading()
                        ToastUtils.showToast(message)
                    }

                })
            }
        }


    }

    /**
     * Copies check marks from the old list to the reloaded one by id, so a page-1 reload keeps the
     * selection. Example: old has a (checked) and b, new has a and c, so a is checked again in the
     * new list. It stops early when either list is empty or nothing was checked.
     */
    private fun oldDate2NewDate(oldDate: ArrayList<TemplateModule>, newDate: ArrayList<TemplateModule>) {
        if (oldDate.isEmpty()) {
            return
        }
        if (newDate.isEmpty()) {
            return
        }
        val list = ArrayList<String>()
        oldDate.filter {
            it.isCheck
        }.forEach {
            list.add(it.id)
        }
        if (list.isEmpty()) {
            return
        }
        newDate.filter {
            list.contains(it.id)
        }.forEach {
            it.isCheck = true
        }
    }

    /**
     * In all-selected mode, newly loaded items arrive already checked, so appended pages stay
     * consistent with "all selected".
     */
    private fun disposeDataByState(date: ArrayList<TemplateModule>) {
        if (mRightState == TemplateMyActivity.IS_ALL_SELECTOR) {
            for (module in date) {
                module.isCheck = true
            }
        }
    }

    /**
     * Reports the empty state again when the fragment becomes visible, because
     * `getFolderTemplateList` skips the report while hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mDataLoadListener?.invoke(mLabelAdapter.data.isEmpty())
        }
    }

    fun refresh() {
        mPage = 1
        getFolderTemplateList()
    }

    /**
     * 获取文件夹下的模板
     */
    internal fun getFolderTemplateList() {
        // Each callback ends the refresh animation and the loading indicator before applying the
        // data, whatever page was requested.
        TemplateLabelLocalUtils
            .getModule(
                mPage,
                mLimit,
                folderId = if (mFolderId.isEmpty()) "0" else mFolderId
            ) {
                view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishRefresh()
                dismissLoading()
                //转化数据
                disposeDataByState(it.list)
                // The page number comes from the result: page 1 replaces the adapter data, and any
                // other page is appended.
                if (it.page == 1) {
                    // Selection is carried over before `setNewData` replaces the old list.
                    oldDate2NewDate(mLabelAdapter.data as ArrayList<TemplateModule>, it.list)
                    mLabelAdapter.setNewData(it.list)
                } else {
                    mLabelAdapter.addData(it.list)
                }
                // `hasMore` decides between a normal load-more finish and the footer state with no
                // more data.
                if (it.hasMore)
                    view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishLoadMore()
                else
                    view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)?.finishLoadMoreWithNoMoreData()
                if (!isHidden) {
                    mDataLoadListener?.invoke(mLabelAdapter.data.isEmpty())
                }
            }
    }

    /**
     * 刷新主界面右侧按钮状态
     * 0:初始状态
     * 1:已选中部分
     * 2:已全部选中
     * 3:显示蒙版
     */
    fun refreshState(state: Int) {
        // The state is stored first, so later item taps and loaded pages follow the new mode.
        mRightState = state
        when (state) {
            TemplateMyActivity.IS_NORMAL -> {
                refresh2Default()
            }
            TemplateMyActivity.IS_ALL_UN_SELECTOR -> {
                refresh2UnSelector()
            }
            TemplateMyActivity.IS_ALL_SELECTOR -> {
                refresh2Selector()
            }
            // Folder-edit mode only shows the cover view and leaves the adapter and the action bar
            // unchanged.
            TemplateMyActivity.IS_FOLDER_EDIT -> {
                showCover(true)
            }
        }
    }

    private fun showCover(ifShow: Boolean) {
        view?.findViewById<View>(R.id.v_cover)?.visible(ifShow)
    }

    /**
     * Normal mode hides the cover and the action bar (`llFunc`) and returns the adapter to its
     * default look.
     */
    private fun refresh2Default() {
        showCover(false)
        view?.findViewById<CardView>(R.id.llFunc)?.visibility = View.GONE
        mLabelAdapter.refresh2Default()
    }

    /**
     * Both selecting modes hide the cover and show the action bar that holds the delete and move
     * buttons.
     */
    private fun refresh2Selector() {
        showCover(false)
        mLabelAdapter.refresh2Selector()
        view?.findViewById<CardView>(R.id.llFunc)?.visibility = View.VISIBLE
    }

    private fun refresh2UnSelector() {
        showCover(false)
        mLabelAdapter.refresh2UnSelector()
        view?.findViewById<CardView>(R.id.llFunc)?.visibility = View.VISIBLE
    }
}

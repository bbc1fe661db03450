/*
 * Shows the signed-in user's template folders in a side list and, for the selected folder, a
 * TemplateMyFragment; each fragment is cached by folder id and shown or hidden rather than
 * replaced. The title bar's right button drives a small state machine in mRightState: normal,
 * template multi-select (partly or fully selected), and folder-edit mode with a bottom bar for
 * rename and delete. Folder create, rename and delete call JCApiManager first; only on success do
 * they touch FolderLocalUtils and the adapter. mFolderAdapter is lateinit, so init must run before
 * initEvent, loginStatusChange or any folder operation.
 */
package melon.south.com.templatelibrary.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.pop.PopupFactory
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.dialog.SheetDialog
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.common.module.eventbus.FolderTemplateSyncData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.utiliylibray.util.any2Json
import com.pelvalor.languagelibrary.LanguageTextView
import com.pelvalor.languagelibrary.utils.LanguageUtil
import kotlinx.android.synthetic.main.activity_template_my.*
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.base.BaseFragment
import melon.south.com.baselibrary.local.module.JCFolder
import melon.south.com.baselibrary.util.DialogUtils
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.templatelibrary.R
import melon.south.com.templatelibrary.adapter.FolderAdapter
import melon.south.com.templatelibrary.dao.FolderLocalUtils
import melon.south.com.templatelibrary.fragment.TemplateMyFragment
import org.greenrobot.eventbus.EventBus
import unnamed.JCApiManager

/**
 * 我的模板页
 */
class TemplateMyActivity : BaseActivity(), LoginDataEnum.LoginStatusChangeListener {

    /**
     * Values stored in mRightState; the title bar text, adapter mode and fragment state are
     * switched together whenever it changes.
     */
    companion object{
        const val IS_NORMAL = 0//普通
        const val IS_ALL_UN_SELECTOR = 1
        const val IS_ALL_SELECTOR = 2//全选模式
        const val IS_FOLDER_EDIT = 3//文件编辑模式
    }

    /**
     * Starts as an instance never added to a transaction, so refreshState calls made before
     * initFragment runs reach a detached fragment; initFragment replaces it with the visible one.
     */
    private var mCurrentFragment = TemplateMyFragment()//当前的文件夹
    /**
     * Holds one of the IS_* constants; it is also written by the fragment's selector listener set
     * up in initFragment.
     */
    var mRightState = 0
    /**
     * When true, new folders are inserted at adapter index 2 instead of 1.
     */
    var mHasMigration = false

    /**
     * Keyed by folder id as a string; a folder's fragment is added to the container once and then
     * only shown or hidden.
     */
    private val mFragments = HashMap<String, BaseFragment>()
    lateinit var mFolderAdapter: FolderAdapter
    /**
     * Built on the first call to showManagerWindow and reused afterwards.
     */
    private var menuPop: PopupFactory.Holder? = null

    /**
     * On logout the list is cut to the head folder alone, with no footer "add" entry, and that
     * folder's fragment is shown.
     */
    override fun loginStatusChange(isLogin: Boolean) {
        if (isLogin) {
            getFolderList()
        } else {
            val list = ArrayList<JCFolder>()
            list.add(0, JCFolder.getHeadModule())
            mFolderAdapter.setNewData(list)
            initFragment(mFolderAdapter.data[0].id.toString())
        }
    }

    /**
     * Returns a language key, not display text.
     */
    override fun getTitleBarText() = "app00716"

    override fun getLayoutId() = R.layout.activity_template_my

    override fun onNetChange(isNet: Boolean, msg: String) {
        super.onNetChange(isNet, msg)
        LogUtils.e("onNetChanged: $isNet")
        showNetError(isNet)
    }

    /**
     * Pairs with the registerChange call in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoginDataEnum.unregisterChange(this)
    }

    /**
     * Loads folders, then sets the error banner from the current connection state.
     */
    override fun init() {
        mSuperTitleBar?.setRightText("app01318")
        LoginDataEnum.registerChange(this)
        mFolderAdapter = FolderAdapter()
        rv_folder.adapter = mFolderAdapter
        rv_folder.layoutManager = LinearLayoutManager(mActivity)
        getFolderList()
        showNetError(NetworkUtils.connected2Internet())
    }

    override fun initEvent() {
        ltvSearch.setOnClickListener {
            val intent = Intent(this, TemplateSearchActivity::class.java)
            intent.putExtra("KEY_FROM", "FROM_MY")
            startActivity(intent)
        }
        mSuperTitleBar?.setLeftTextClickListener {
            change(IS_NORMAL)
        }
        // In normal state the button opens the manager popup; otherwise partly selected moves to
        // all selected, all selected moves back to partly selected, and folder-edit returns to
        // normal.
        mSuperTitleBar?.setRightTextClickListener {
            if (mRightState == IS_NORMAL) {
                showManagerWindow()
            } else {
                when (mRightState) {
                    IS_NORMAL -> {
                        change(IS_ALL_UN_SELECTOR)
                    }
                    IS_ALL_UN_SELECTOR -> {
                        change(IS_ALL_SELECTOR)
                    }
                    IS_ALL_SELECTOR -> {
                        change(IS_ALL_UN_SELECTOR)
                    }
                    IS_FOLDER_EDIT -> {
                        change(IS_NORMAL)
                    }
                }
            }
        }
        // The footer entry creates a folder; any other entry becomes the selection and its
        // fragment is shown.
        mFolderAdapter.setOnItemClickListener { _, i ->
            if (mFolderAdapter.data[i].id == JCFolder.getFootModule().id) {
                //添加一个新文件夹
                createNewFolder()
            } else {
                mFolderAdapter.currentIndex = i
                mFolderAdapter.notifyDataSetChanged()
                initFragment(mFolderAdapter.data[i].id.toString())
            }
        }

        mFolderAdapter.setOnItemLongClickListener { _, i ->
            deleteFolder(i)
            true
        }
        // Index 0 is the head (default) folder, which cannot be renamed or deleted.
        b_folder_rename?.setOnNotDoubleClickListener {
            if (mFolderAdapter.currentIndex != 0) {
                val name = mFolderAdapter.currentData?.name
                showRenameDialog(name!!)
            } else {
                ToastUtils.showToast("app01326") //不能更改默认文件夹名称
            }
        }

        b_folder_Delete?.setOnNotDoubleClickListener {
            if (mFolderAdapter.currentIndex != 0) {
                deleteFolder(mFolderAdapter.currentIndex)
            } else {
                ToastUtils.showToast("app01327") //不能删除默认文件夹
            }
        }
    }

    /**
     * A request for the state already active returns at once. IS_FOLDER_EDIT has no branch here;
     * that mode is entered only through showCover(true).
     */
    private fun change(state: Int) {
        when (state) {
            IS_NORMAL -> {
                if (mRightState == IS_NORMAL) {
                    return
                }
                mSuperTitleBar?.setRightText("app01318")
                mSuperTitleBar?.setLeftIcon(R.drawable.ic_back_black)
                mRightState = IS_NORMAL
                mFolderAdapter.refreshByStatus(false)
                mCurrentFragment.refreshState(state)
                // showCover(false) sets mRightState to IS_NORMAL again and hides the bottom bar,
                // which also closes folder-edit mode.
                showCover(false)
            }
            IS_ALL_UN_SELECTOR -> {
                if (mRightState == IS_ALL_UN_SELECTOR) {
                    return
                }
                mSuperTitleBar?.setRightText("app00506")
                mSuperTitleBar?.setLeftText("app00030")
                mRightState = IS_ALL_UN_SELECTOR
                mFolderAdapter.refreshByStatus(true)
                mCurrentFragment.refreshState(state)
            }
            IS_ALL_SELECTOR -> {
                if (mRightState == IS_ALL_SELECTOR) {
                    return
                }
                mSuperTitleBar?.setRightText("app01328")
                mRightState = IS_ALL_SELECTOR
                mFolderAdapter.refreshByStatus(true)
                mCurrentFragment.refreshState(state)
            }
        }
    }

    /**
     * Hides the banner when connected; the text is re-read from NetworkUtils on every call.
     */
    private fun showNetError(isConnect: Boolean) {
        error_notification_tv?.visible(!isConnect)
        error_notification_tv?.text = NetworkUtils.getErrorMsg()
    }

    /**
     * Login and network are checked before the confirmation dialog opens; the cloud delete runs
     * only after the user confirms.
     */
    private fun deleteFolder(i: Int) {
        if (!LoginDataEnum.isLogin()) {
            ToastUtils.showToast("app00210") //请先登录
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139") //网络不给力，请稍后重试
            return
        }
        showDeleteDialog(i) {
            // The list may have shrunk while the dialog was open. If i is out of range, nothing is
            // sent and no loading is shown.
            if (mFolderAdapter.data.size > i) {
                // Loading is dismissed in both callbacks.
                showLoading()
                val folderId = mFolderAdapter.data[i].id.toString()
                JCApiManager.deleteCloudFolder(folderId, object : JCTResponseListener<String> {

                    override fun onSuccess(body: String) {
                        ToastUtils.showToast("app01188") //删除成功
                        dismissLoading()
                        // The local copy is removed only after the cloud delete succeeds.
                        // Selection moves to the previous row, or to the head at 0: deleting index
                        // 3 selects 2, and deleting index 1 selects 0.
                        FolderLocalUtils.deleteFolder(mFolderAdapter.data[i].id.toString()) {
                            mFolderAdapter.removeDate(i)
                            selectLast(if (i > 1) i - 1 else 0)
                            // The event carries the deleted folder id and "-1" as the new id, so
                            // listeners can move or clear that folder's templates.
                            val event = TemplateEvent().apply {
                                this.eventType = "DeleteFolderAllTemplateSync"
                                this.eventData = FolderTemplateSyncData().apply {
                                    this.oldFolderId = folderId
                                    this.newFolderId = (-1).toString()
                                }.any2Json()
                            }
                            EventBus.getDefault().post(event)
                        }
                    }

                    override fun onError(errMsg: String) {
                        ToastUtils.showToast(errMsg)
                        dismissLoading()
                    }
                })
            }
        }
    }

    /**
     * position must be in range for the current data, or the lookup in data throws.
     */
    fun selectLast(position: Int) {
        mFolderAdapter.currentIndex = position
        mFolderAdapter.notifyDataSetChanged()
        initFragment(mFolderAdapter.data[position].id.toString())
    }

    /**
     * Only a fragment already cached is refreshed; an unknown folder id does nothing.
     */
    fun refreshFolderDate(folderId: String) {
        when (val fragment = mFragments[folderId]) {
            null -> {
            }
            is TemplateMyFragment -> fragment.refresh()
        }
    }


    /**
     * 获取文件夹列表
     */
    fun getFolderList(justLoadFolder:Boolean = false,position:Int = 0) {
        // With justLoadFolder the loading indicator is dismissed here and no fragment is switched;
        // otherwise this method does not dismiss it.
        showLoading()
        FolderLocalUtils.getModule(NetworkUtils.isConnected()) { list ->
            if (justLoadFolder){
                dismissLoading()
            }
            // Head at index 0 and footer last; in folder-edit mode the footer is left out, so the
            // list holds only real folders.
            list.add(0, JCFolder.getHeadModule())
            //文件夹编辑状态下不显示添加文件夹
            if (mRightState!= IS_FOLDER_EDIT){
                list.add(JCFolder.getFootModule())
            }
            mFolderAdapter.setNewData(list)
            if (!justLoadFolder){
                // position indexes the rebuilt list; the default 0 is the head folder.
                initFragment(mFolderAdapter.data[position].id.toString())
            }
        }
    }

    //初始化fragment
    fun initFragment(folderId: String?) {
        // A cache miss creates a fragment whose "folderId" argument names its folder; a null
        // folderId then throws at the map insert.
        var fragment = mFragments[folderId]
        when (fragment) {
            null -> {
                fragment = TemplateMyFragment()
                val bundle = Bundle()
                bundle.putString("folderId", folderId)
                fragment.arguments = bundle
                mFragments[folderId!!] = fragment
                // Adds and shows the new fragment and hides every other cached one in one
                // transaction; commitAllowingStateLoss lets the commit run even after state has
                // been saved.
                val beginTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.add(R.id.label_fragment, fragment)
                        .show(fragment).apply {
                            mFragments.values.filter { it != fragment }.forEach { hide(it) }
                        }.commitAllowingStateLoss()
                // Selection codes 1 and 2 from the fragment update only the title and mRightState,
                // without calling change, so the fragment is not refreshed again.
                fragment.setItemSelectorListener {
                    when (it) {
                        1 -> {
                            mSuperTitleBar?.setRightText("app00506")
                            mRightState = IS_ALL_UN_SELECTOR
                        }
                        2 -> {
                            mSuperTitleBar?.setRightText("app01328")
                            mRightState = IS_ALL_SELECTOR
                        }
                    }
                }
                // After a successful data load the page returns to normal, unless folder-edit mode
                // is active.
                fragment.setDataLoadListener {
                    if (it) {
                        if (mRightState != IS_FOLDER_EDIT){
                            change(0)
                        }
                    }
                }
            }
            else -> {
                //更新当前页
                if (fragment is TemplateMyFragment) {
                    // A cached fragment reloads its data each time it is shown again.
                    fragment.refresh()
                }
                val beginTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.show(fragment).apply {
                    mFragments.values.filter { it != fragment }.forEach { hide(it) }
                }.commitAllowingStateLoss()
            }
        }
        // The cast holds because every fragment put into mFragments here is a TemplateMyFragment.
        mCurrentFragment = fragment as TemplateMyFragment
    }

    /**
     * 新增文件夹
     */
    private fun createNewFolder() {
        //文件夹上限值10
        if (mFolderAdapter.data.filter { it.id != JCFolder.getFootModule().id }
                .filter { it.id != JCFolder.getHeadModule().id }
                .filter { it.name != "数据迁移" }
                .filter { it.name != "标签迁移" }.size >= 10) {
            // The count leaves out the head, the footer and the two migration folders; ten or more
            // user folders block creation.
            ToastUtils.showToast("app01076") //最多只能创建10个文件夹
            return
        }

        //登录拦截
        LoginUtils.loginDoAction {
            //网络拦截
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139") //网络不给力,请稍后再试
                return@loginDoAction
            }
            // Creation is allowed only in normal state, not during selection or folder editing.
            if (mRightState != IS_NORMAL) {
                return@loginDoAction
            }
            DialogUtils.showEditTextDialog(mActivity) { content ->
                if (!content.isNullOrBlank()) {
                    val folder = JCFolder().apply {
                        // A name the user has already taken gets a numbered suffix from
                        // renameFolder.
                        name = renameFolder(content)
                        user_id = LoginDataEnum.getId().toLong()
                    }
                    JCApiManager.createCloudFolder(folder.name, object : JCTResponseListener<String> {
                        override fun onSuccess(body: String) {
                            // The response body is the new folder id; a non-numeric body makes
                            // toLong throw.
                            folder.id = body.toLong()
                            FolderLocalUtils.addNewFolder(folder) {
                                // Inserted just after the head, or after the migration folder. If
                                // the selection is at or past that index, it is shifted by one so
                                // the same folder stays selected: a currentIndex of 3 with insert
                                // at 1 becomes 4.
                                val index = if (mHasMigration) 2 else 1
                                if (mFolderAdapter.currentIndex >= index) {
                                    mFolderAdapter.currentIndex += 1
                                }
                                mFolderAdapter.addData(folder, index)
                            }
                        }
                        override fun onError(errMsg: String) {
                            ToastUtils.showToast(errMsg)
                        }
                    })
                }
            }
        }
    }

    /**
     * 生成不与现有文件夹重名的名称，重名时追加序号
     *
     * @param content 输入的名称
     * @param index 序号
     * @return String
     */
    private fun renameFolder(content: String, index: Int = 0): String {
        // Recurses with growing suffixes until no non-footer folder matches, including the head.
        // With "A" and "A(1)" taken, input "A" returns "A(2)".
        val newName = if (index != 0) "$content($index)" else content
        mFolderAdapter.data.filter { it.id != JCFolder.getFootModule().id }.forEach {
            if (it.name == newName) {
                return renameFolder(content, index + 1)
            }
        }
        return newName
    }

    override fun onBackPressed() {
        //截断模板选择全功能，当多选状态用户点击返回之后，并不会返回到模板列表页
        if (mRightState != IS_NORMAL) {
            // Back first leaves selection or folder-edit mode; only a second press in normal state
            // closes the page.
            change(0)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 展示顶部管理popupWindow
     */
    private fun showManagerWindow() {
        // menu_folder enters folder-edit mode and menu_template enters multi-select with nothing
        // selected; both dismiss the popup.
        if (menuPop == null) {
            menuPop = PopupFactory.newBuild(this).setLayout(R.layout.pop_win_manager).create()
            menuPop?.getView<LanguageTextView>(R.id.menu_folder)?.setOnNotDoubleClickListener {
                showCover(true)
                menuPop?.dismiss()
            }

            menuPop?.getView<LanguageTextView>(R.id.menu_template)?.setOnNotDoubleClickListener {
                change(1)
                menuPop?.dismiss()
            }
        }
        mSuperTitleBar?.rightTextView?.let {
            // Anchored below the title bar's right text, raised by 5 dp.
            menuPop?.showAsDropDown(it,0,AppUtils.dip2px(-5,this))
        }
    }

    /**
     * 显示底部遮罩
     */
    private fun showCover(ifShow:Boolean){
        // Adapter mode, fragment state, title texts, mRightState and the bottom bar are switched
        // together, so folder-edit mode is entered or left only here.
        mFolderAdapter.refreshIsFolderEditStatus(ifShow)
        mCurrentFragment.refreshState(if (ifShow)IS_FOLDER_EDIT else IS_NORMAL)
        if (ifShow){
            mSuperTitleBar?.setLeftText("")
            mSuperTitleBar?.setRightText("app01031")
        }else{
            mSuperTitleBar?.setRightText("app01318")
            mSuperTitleBar?.setLeftIcon(R.drawable.ic_back_black)
        }
        mRightState = if(!ifShow){ IS_NORMAL }else{ IS_FOLDER_EDIT }
        ll_bottom.visible(ifShow)
    }

    /**
     * 文件夹重命名弹窗
     */
    private fun showRenameDialog(folderName: String) {
        // Blank input is ignored. The renamed folder's id is read from the current selection when
        // the dialog returns.
        DialogUtils.showFolderRenameDialog(this, folderName) { content ->
            if (!content.isNullOrBlank()) {
                showLoading()
                val folderId = mFolderAdapter.currentData?.id.toString()
                JCApiManager.renameCloudFolder(folderId, content, object : JCTResponseListener<String> {

                    override fun onSuccess(body: String) {
                        // Reloads only the folder list, keeping the current index; justLoadFolder
                        // dismisses the loading indicator and keeps the current fragment.
                        getFolderList(justLoadFolder = true,position = mFolderAdapter.currentIndex)
                    }

                    override fun onError(errMsg: String) {
                        ToastUtils.showToast(errMsg)
                        dismissLoading()
                    }
                })
            }
        }
    }

    /**
     * 文件夹删除提示框
     */
    fun showDeleteWindow(isFolder:Boolean,info:String,listener: () -> Unit){

        // A folder name goes in brackets, and any other item follows a colon; either is appended
        // to the localized prompt.
        val folderInfo = if (isFolder){
            "【$info】"
        }else{
            "：$info"
        }

        var content = if (isFolder){
            LanguageUtil.findLanguageString("app01322",this)
        }else{
            LanguageUtil.findLanguageString("app01323",this)
        }
        content = "$content$folderInfo"

        SheetDialog.Builder(this)
                .setContent(content)
                .setTextColor(ColorUtils.getColor(R.color.red_fb4b42))
                .setBottomName("app00030")
                .setOnItemClickLister { v, p, position, dialog ->
                    if (position == 0){
                        dialog.dismiss()
                        listener()
                    }
                }.create().show()
    }

    /**
     * 删除文件夹
     */
    private fun showDeleteDialog(position: Int, listener: () -> Unit) {
        // An out-of-range position throws inside the try, so the exception is printed and no
        // dialog opens.
        try {
            (mFolderAdapter.data[position] as JCFolder?)?.let {
                showDeleteWindow(true, it.name, listener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

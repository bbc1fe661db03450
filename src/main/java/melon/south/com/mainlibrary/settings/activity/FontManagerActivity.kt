/*
 * Shows a settings screen with two font lists and starts a font download when a row asks for one.
 * Setup builds both adapters, makes sure the custom font folder exists, then fills the first list
 * twice: first from font info stored on the device, then again from the network reply if it
 * succeeds. The default font always comes first, and later entries whose code is already present
 * are dropped. Each download registers a listener in FontUtils.downloadStatusArray that updates
 * one row of the list it came from. onDestroy clears that map and calls FontUtils.recycle.
 */
package melon.south.com.mainlibrary.settings.activity

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import kotlinx.android.synthetic.main.activity_font.*
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.settings.adapter.FontInfoBean
import melon.south.com.mainlibrary.settings.adapter.FontManagerAdapter

class FontManagerActivity : BaseActivity(), LoginDataEnum.LoginStatusChangeListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_font
    }

    private val zhData = ArrayList<FontInfoBean>()
    private val enData = ArrayList<FontInfoBean>()
    private var enAdapter: FontManagerAdapter? = null
    private var zhAdapter: FontManagerAdapter? = null
    override fun init() {
        mSuperTitleBar?.setText("app00201")
        rv_ch.layoutManager = LinearLayoutManager(mActivity)
        rv_en.layoutManager = LinearLayoutManager(mActivity)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        rv_en.addItemDecoration(dividerItemDecoration)
        //创建字库文件夹
        if (!FontUtils.customFontFile.exists()) FontUtils.customFontFile.mkdirs()
        getFontInfo()
    }

    override fun onDestroy() {
        FontUtils.downloadStatusArray.clear()
        FontUtils.recycle()
        isDestroy = true
        super.onDestroy()
    }

    private fun getFontInfo() {
        zhAdapter = FontManagerAdapter(zhData)
        enAdapter = FontManagerAdapter(enData)
        rv_ch.adapter = zhAdapter
        rv_ch.isFocusableInTouchMode = false
        rv_en.adapter = enAdapter
        rv_en.isFocusableInTouchMode = false
        // Inside apply, this is the adapter itself, so progress and finish updates go back to the
        // list the tap came from.
        zhAdapter?.apply { setDownListener { fontInfoBean, position -> down(this, fontInfoBean, position) } }
        enAdapter?.apply { setDownListener { fontInfoBean, position -> down(this, fontInfoBean, position) } }
        //从本地获取是否存在字库文件并更新UI
        val listFromLocal = FontUtils.getFontInfoFromLocal()
        // The local data fills the list at once. The network callback then replaces it on success
        // and leaves it untouched on failure.
        updateFontInfo(listFromLocal)
        //从服务器获取字库数据并更新UI
        FontUtils.getFontInfoFromNet { isSuccess, list, _ -> if (isSuccess) updateFontInfo(list) }
    }

    /**
     * 更新字库信息UI
     */
    private fun updateFontInfo(remoteData: ArrayList<FontLibBean>) {
        // 默认字体及远程字体合集
        val fontInfoList = ArrayList<FontInfoBean>()
        // 默认字库信息转换
        val defaultFont = FontUtils.defaultFont
        // The code list keeps the merge free of repeats. For example, remote codes [A, default, A]
        // give the rows [default, A].
        var hasCode = ArrayList<String>()
        val defaultFontBean = FontInfoBean(defaultFont)
        hasCode.add(defaultFont.code)
        fontInfoList.add(defaultFontBean)
        //合并字体列表
        remoteData.forEach {
            if (!hasCode.contains(it.code)) {
                hasCode.add(it.code)
                fontInfoList.add(FontInfoBean(it))
            }
        }
        //根据本地下载状态设置字体状态
        fontType(fontInfoList)
        zhData.clear()
        zhData.addAll(fontInfoList)
        zhAdapter?.notifyDataSetChanged()
    }

    private var isDestroy = false
    /**
     * downType 3 with progress 100 marks a font already on the device. downType 1 with progress 0
     * marks one not yet downloaded. down() ignores rows marked 3.
     */
    private fun fontType(data: List<FontInfoBean>) {
        data.forEach {
            if (FontUtils.isFontDownload(it.fontLibBean.code)) {
                it.downType = 3
                it.progress = 100
            } else {
                it.downType = 1
                it.progress = 0
            }
        }
    }

    private fun down(adapter: FontManagerAdapter, fontInfoBean: FontInfoBean, index: Int) {
        if (fontInfoBean.downType == 3) return
        if (!NetworkUtils.isConnected()) {
            showToastLimit("app01139")
            return
        }
        val downloadStatusListener = object : FontUtils.DownloadStatusListener {
            override fun onDownloadProgress(progress: Int) {
                adapter.refresh(index, progress)
            }

            override fun onDownloadFinished() {
                adapter.refreshFinish(index)
            }

            override fun onStartDownloadFailed(errorMsg: String) {
                ToastUtils.showToast(errorMsg)
            }

            override fun onDownloadFailed(errorMsg: String) {
                showToastLimit("app01139")
                adapter.refreshDefault(index)
            }
        }
        // The listener is keyed by font id, so a second tap on the same font replaces the earlier
        // listener before FontUtils.down is called again.
        FontUtils.downloadStatusArray[fontInfoBean.fontLibBean.id] = downloadStatusListener
        FontUtils.down(fontInfoBean.fontLibBean)
    }

    private var lastTS = 0L
    /**
     * Both lists are redrawn from their current data on every return to the screen.
     */
    override fun onResume() {
        super.onResume()
        zhAdapter?.notifyDataSetChanged()
        enAdapter?.notifyDataSetChanged()
    }

    /**
     * A toast shows only if more than 1500 ms have passed since the last one shown. With lastTS at
     * 1000, a call at 2000 is skipped and one at 2600 is shown. The first call always shows, since
     * lastTS starts at 0.
     */
    internal fun showToastLimit(msg: String) {
        val now = System.currentTimeMillis()
        if (now - lastTS > 1500) {
            ToastUtils.showToast(msg)
            lastTS = now
        }
    }

    /**
     * A login change only redraws both lists; it does not fetch font data again.
     */
    override fun loginStatusChange(isLogin: Boolean) {
        zhAdapter?.notifyDataSetChanged()
        enAdapter?.notifyDataSetChanged()
    }
}

/*
 * Builds the font list shown in the menu and drives font downloads. getFontInfo hands off to
 * requestFontInfo on the main thread. requestFontInfo first publishes the locally known fonts.
 * Then, at most once every five minutes after a successful fetch, it asks the network for the list
 * and publishes it again. Each publish wraps the beans, marks their download state and replaces
 * the shared data list. down registers per-font progress callbacks with FontUtils before starting
 * the download, and recycle detaches the listener.
 */
package com.melbebex.print.draw.view.operate.menubar.detail.common

import androidx.fragment.app.FragmentActivity
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.utiliylibray.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FontTypeListManager {

    /**
     * Holds the last published items; refreshAllList receives this same list, which is cleared and
     * refilled on every later update, so a listener that keeps it sees its contents change.
     */
    private val data = ArrayList<FontTypeItem>()

    /**
     * Time of the last successful network fetch in milliseconds; starting at 0 means the first
     * request always reaches the network.
     */
    private var latestGetFontInfoTime = 0L

    var fontTypeListManagerListener: FontTypeListManagerListener? = null

    /**
     * 获取字库信息
     */
    fun getFontInfo(currentFont: String) {
        Utils.getTopActivity()?.let {
            // Nothing is requested when there is no top activity, or it is destroyed or is not a
            // FragmentActivity.
            if (!it.isDestroyed && it is FragmentActivity) {
                // After a 100 ms pause on the main thread, so the local refresh and its listener
                // call run on the UI thread.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(100)
                    requestFontInfo(currentFont)
                }
            }
        }
    }

    private fun requestFontInfo(currentFont: String) {
        // Local info is published first, so the listener can be called twice per request: once
        // here and once when a successful network answer arrives.
        updateFontInfo(FontUtils.getFontInfoFromLocal(), currentFont)
        //获取网络之前判断是否 5分钟内获取过网络字库，是，不在获取
        if ((System.currentTimeMillis() - latestGetFontInfoTime) < 5 * 60 * 1000) {
            // 5 * 60 * 1000 is 300000 ms; a fetch that succeeded 120000 ms ago returns here,
            // leaving only the local list shown.
            return
        } else {
            if (!FontUtils.customFontFile.exists()) {
                FontUtils.customFontFile.mkdirs()
            }
        }
        // A failed fetch leaves latestGetFontInfoTime unchanged, so the next request tries the
        // network again.
        FontUtils.getFontInfoFromNet { flag: Boolean, fontInfo: ArrayList<FontLibBean>, _: String ->
            if (flag) {
                //更新最新获取网络字库信息的时间
                latestGetFontInfoTime = System.currentTimeMillis()
                updateFontInfo(fontInfo, currentFont)
            }
        }
    }

    /**
     * 更新字库信息
     */
    private fun updateFontInfo(
        fontLibBeans: ArrayList<FontLibBean>,
        currentFont: String
    ) {
        val fontTypeItems = mutableListOf<FontTypeItem>()
        fontLibBeans.forEach {
            fontTypeItems.add(FontTypeItem(it))
        }
        //刷新字库状态，判断是否已下载等
        fontType(fontTypeItems)
        data.clear()
        data.addAll(fontTypeItems)
        fontTypeListManagerListener?.refreshAllList(data, currentFont)
    }

    /**
     * 字库类型
     * 1.未下载 3.已下载
     *
     */
    private fun fontType(data: MutableList<FontTypeItem>) {
        // Downloaded fonts get full progress (100) and the others 0, so freshly wrapped items
        // never start with an unset state.
        data.forEach {
            if (FontUtils.isFontDownload(it.fontLibBean.code)) {
                it.downType = FontTypeItem.TYPE_ALREADY_DOWN
                it.progress = 100
            } else {
                it.downType = FontTypeItem.TYPE_CLICK_DOWN
                it.progress = 0
            }
        }
    }

    /**
     * 下载某条字库
     */
    fun down(fontTypeItem: FontTypeItem, index: Int) {
        // Without a network no callbacks are registered and no download starts.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            return
        }
        val downloadStatusListener = object : FontUtils.DownloadStatusListener {
            override fun onDownloadProgress(progress: Int) {
                fontTypeListManagerListener?.refresh(fontTypeItem, progress)
            }

            override fun onDownloadFinished() {
                fontTypeListManagerListener?.refreshFinish(fontTypeItem)
            }

            // Both failure paths return the item to its default state; only a failure to start
            // also shows the message.
            override fun onStartDownloadFailed(errorMsg: String) {
                fontTypeListManagerListener?.refreshDefault(fontTypeItem)
                ToastUtils.showToast(errorMsg)
            }

            override fun onDownloadFailed(errorMsg: String) {
                fontTypeListManagerListener?.refreshDefault(fontTypeItem)
            }
        }
        // Stored under the font id before the download starts. The callbacks read the listener
        // field when they fire, so after recycle they do nothing except the toast on a failed
        // start.
        FontUtils.downloadStatusArray
            .put(
                fontTypeItem.fontLibBean.id, downloadStatusListener
            )
        FontUtils.down(fontTypeItem.fontLibBean)
    }

    /**
     *  回收资源
     */
    fun recycle(){
        fontTypeListManagerListener = null
        FontUtils.recycle()
    }

    interface FontTypeListManagerListener {
        fun refreshAllList(fontTypeItems: ArrayList<FontTypeItem>, currentFont: String)

        fun refresh(fontTypeItem: FontTypeItem, progress: Int)

        fun refreshFinish(fontTypeItem: FontTypeItem)

        fun refreshDefault(fontTypeItem: FontTypeItem)
    }
}

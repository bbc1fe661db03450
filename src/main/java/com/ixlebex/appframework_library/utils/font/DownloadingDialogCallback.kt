/*
 * Drives a download progress dialog from repeated callbacks, one for each font in a list. A
 * negative status shows a toast and dismisses the dialog, then reports false. Any other status
 * updates the dialog's message, counter and progress bar. The caller shares downloadMsg and
 * downloadCount through Ref holders, so finished names and the finished count build up across
 * calls. When that count reaches the list size, the dialog closes and the listener gets true.
 */
package com.ixlebex.appframework_library.utils.font

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.R
import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.ixlebex.appframework_library.utils.ToastUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import kotlin.jvm.internal.Ref

typealias DownloadCallback = (fontList:List<FontLibBean>?, index:Int, status: Int, progress: Int) -> Unit

internal class DownloadingDialogCallback(private val downloadMsg: Ref.ObjectRef<StringBuffer>,
                                         private val context:Context,
                                         private val holder: SuperDialog, private val listener: ((newDateCount: Boolean) -> Unit)?,
                                         private val downloadCount : Ref.IntRef):DownloadCallback {
    override fun invoke(fontList: List<FontLibBean>?, index: Int, status: Int, progress: Int) {
        // Logs only at progress 1 or 100, which keeps the per-percent updates out of the log.
        if(progress==1||progress==100)LogUtils.e("============","indxe:$index, status:$status, progress:$progress, ${fontList?.get(index)?.name}")
        //下载出现异常
        if(status<0){
            LogUtils.e("============","${fontList?.get(index)?.name}下载异常")
            downloadMsg.element.let {
                // A non-empty buffer holds the names of fonts that already finished, so the toast
                // lists them before the localized text.
                if(it.isNotEmpty()){
                    ToastUtils.showToast(it.toString()+"\n"+ LanguageUtil.findLanguageString("app01216",context))
                }else{
                    if (status == -1) {
                        ToastUtils.showToast("app01139")
                    }
                }
            }

            holder.dismiss()
            listener?.invoke(false)
        }else{
            if(fontList!=null&&index>=0&&index<fontList.size){
                holder.findViewById<TextView>(R.id.tv_message).text= LanguageUtil.findLanguageString("app01215",context)+fontList[index].name
                holder.findViewById<TextView>(R.id.tv_count).text=(index+1).toString()
                holder.findViewById<TextView>(R.id.tv_count_total).text="/"+fontList.size
                if(progress>0){
                    // The bar gives each font 100 units: index 2 at 40% sets 2*100+40 = 240.
                    holder.findViewById<ProgressBar>(R.id.pb_progress).progress= index*100+progress
                }
                if(status==0&&progress==100){//下载完成
                    val fileName = fontList[index].name
                    downloadMsg.element.let { sb->
                        if(sb.isNotEmpty())sb.append(",")
                        sb.append(fileName)
                    }
                    // The count goes up only on status 0 with progress 100.
                    downloadCount.element++
                    if(downloadCount.element==fontList.size){
                        ToastUtils.showToast("app01216")
                        holder.dismiss()
                        listener?.invoke(true)
                    }
                }
            }
        }
    }
}

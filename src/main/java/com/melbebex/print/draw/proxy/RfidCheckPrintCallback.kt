/*
 * Runs after a consumable check. On success it adjusts print density, copy count and end page from
 * the enabled rules of the current print strategy. It then either starts printing or reports the
 * outcome to a listener. The three Ref holders are mutable values shared with the caller that
 * created them, so the caller sees every change made here. A zero count cancels printing with a
 * toast.
 */
package com.melbebex.print.draw.proxy

import com.ixlebex.appframework_library.utils.ToastUtils
import kotlin.jvm.internal.Ref

internal class RfidCheckPrintCallback(val density: Ref.IntRef, val count: Ref.IntRef, val end: Ref.IntRef, val begin: Int, val listener: ((Boolean) -> Unit)?, val utils: PrintProxyUtils) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        // Only a result of 1 applies the strategy rules; any other result leaves the holders
        // unchanged and goes straight to the count check below.
        if (p1 == 1) {
            //成功，根据是否有RFID修改打印参数
            val printConfig =
                RFIDConnectionProxyManager.printStrategy?.printConfig?.filter { it.enabled }
            if (RFIDConnectionProxyManager.isSupportRFID()) {
                //读取到RFID
                val data = printConfig?.filter { it.type == 1 }
                if (data.isNullOrEmpty()) {
                    //没有rfid扫描后的配置信息
                    density.element = -2
                } else {
                    // Rules are applied in list order, so a later density rule overwrites an
                    // earlier one. Ids 1 to 3 copy the rule value into density. Id 4 prints one
                    // copy ending at the start page, so begin 3 gives pages 3 to 3. Id 5 zeroes
                    // the count, and any unlisted id sets density to -2.
                    for (input in data) {
                        val id = input.id
                        if (id in 1..3) {
                            density.element = input.value
                        } else if (id == 4) {
                            count.element = 1
                            end.element = begin
                        }else if (id == 5) {
                            count.element = 0
                        }else if (id == 6){
                            //不修改
                        }else{
                            density.element = -2
                        }
                    }
                }
            } else if (RFIDConnectionProxyManager.isSupportCard()) {
                //读取到芯片卡
                val data = printConfig?.find { it.type == 2 }
                // Only the first enabled type-2 rule is used, unlike the loop over every type-1
                // rule above.
                if (data == null) {
                    //没有芯片卡的配置信息
                    density.element = -2
                } else {
                    when (data.id) {
                        7 -> {
                            count.element = 1
                            end.element = begin
                        }
                        8 -> {
                            count.element = 0
                        }
                        9 -> {
                            //不修改
                        }
                        else -> {
                            density.element = -2
                        }
                    }
                }
            } else {
                //没有rfid数据
                density.element = -2
            }
        }

        // A zero count, from rule 5 or 8 or from the caller, reports false; with no listener it
        // sets the shared end flag instead.
        if (count.element == 0) {
            ToastUtils.showToast("app01205")
            listener?.invoke(false)
            if (listener == null)
                PrintProxyUtils.hasEnd = true
        } else  {
            // With no listener, the adjusted values are written into the shared print parameters
            // before doPrint, so doPrint reads them; a listener only receives true.
            if (listener == null) {
                utils.mPrintParam.density = density.element
                utils.mPrintParam.pageStart = begin
                utils.mPrintParam.pageEnd = end.element
                utils.mPrintParam.partCount = count.element
                utils.doPrint()
            }else{
                listener.invoke(true)
            }
        }
    }
}

/*
 * Holds the current template and turns the connected device's consumable blind zone, maximum print
 * width and alignment, plus the template's cable length, into margins. handleMargin parses the
 * blind zone into marginInfo; handlePrintMargin builds printMarginInfo from it for the print*
 * getters, so it must run before they are read. getPrintArea instead converts blind zone and width
 * overflow into canvas pixels and rotates them to the template's orientation. Both margin arrays
 * use the slot order top, bottom, left, right.
 */
package com.melbebex.print.draw.proxy

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.module.print.PDeviceInfo
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

class PrintAppDataManager {
    // 模板数据协议对象
    var templateModuleLocal: TemplateModuleLocal = TemplateModuleLocal()

    /**
     * Blind-zone margins in template units, filled by handleMargin and read by the get*Margin
     * functions.
     */
    private val marginInfo = arrayListOf(0f, 0f, 0f, 0f)


    /**
     * 根据线缆长度动态改变模板本地打印区域宽度
     */
    val printWidth: Float get() {
        // Cable sides 1 and 3 lengthen the width: width 50 with a cable of 10 on side 1 gives 60;
        // any other side or a zero cable leaves 50.
        if (templateModuleLocal.cableLength > 0f) {
            when (templateModuleLocal.cableDirection) {
                1, 3 -> return templateModuleLocal.width + templateModuleLocal.cableLength
            }
        }
        return templateModuleLocal.width
    }

    val printHeight: Float get() {
        // Counterpart of printWidth: cable sides 0 and 2 lengthen the height instead.
        if (templateModuleLocal.cableLength > 0f) {
            when (templateModuleLocal.cableDirection) {
                0, 2 -> return templateModuleLocal.height + templateModuleLocal.cableLength
            }
        }
        return templateModuleLocal.height
    }

    // 打印信息
    private val printMarginInfo = arrayListOf(0f, 0f, 0f, 0f)

    /*处理打印区域（线长边距）以及（加耗材盲区）*/
    fun handlePrintMargin() {
        // Resets and reparses the blind zone first, so printMarginInfo starts from current device
        // data and does not grow over repeated calls.
        handleMargin()
        printMarginInfo[0] = marginInfo[0]
        printMarginInfo[1] = marginInfo[1]
        printMarginInfo[2] = marginInfo[2]
        printMarginInfo[3] = marginInfo[3]
        // Rotation 90 or 270 prints the template sideways, so its height is the extent across the
        // print head.
        val printW = when (templateModuleLocal.rotate) {
            90, 270 -> templateModuleLocal.height   //  针对纵向纸 打印幅面即为横向
            else -> templateModuleLocal.width
        }
        val endPrintWidth = (RFIDConnectionProxyManager.connectedDevice?.width_set_end
                ?: 0f).toInt() //  设备可最大打印
        // Overflow past the device width goes opposite the alignment: printW 60 and device width
        // 48 give 12, all on the right for left alignment, all on the left for right alignment, 6
        // per side otherwise; no device or a width of 0 adds nothing.
        if (endPrintWidth > 0) {
            when (RFIDConnectionProxyManager.connectedDevice?.print_align) {
                // 居左
                1 -> {
                    var margin = printW - endPrintWidth
                    margin = if (margin < 0) 0f else margin
                    printMarginInfo[3] += margin
                }
                // 居右
                3 -> {
                    var margin = printW - endPrintWidth
                    margin = if (margin < 0) 0f else margin
                    printMarginInfo[2] += margin
                }
                // 居中
                else -> {
                    var margin = printW - endPrintWidth
                    margin = if (margin < 0) 0f else margin
                    margin *= 0.5f
                    printMarginInfo[2] += margin
                    printMarginInfo[3] += margin
                }
            }
        }

        // 添加线长
        if (templateModuleLocal.cableDirection in 0..3 && templateModuleLocal.cableLength > 0) {
            ((templateModuleLocal.rotate + templateModuleLocal.cableDirection * 90) % 360).run {
                when (this) {
                    90 -> printMarginInfo[3] += templateModuleLocal.cableLength
                    180 -> printMarginInfo[1] += templateModuleLocal.cableLength
                    270 -> printMarginInfo[2] += templateModuleLocal.cableLength
                    else -> printMarginInfo[0] += templateModuleLocal.cableLength
                }
            }
        }
    }

    val printLeftMargin: Float get() = printMarginInfo[2]
    val printRightMargin: Float get() = printMarginInfo[3]
    val printTopMargin: Float get() = printMarginInfo[0]
    val printBottomMargin: Float get() = printMarginInfo[1]

    /*处理打印区域（加耗材盲区）*/
    fun handleMargin() {
        marginInfo[0] = 0f
        marginInfo[1] = 0f
        marginInfo[2] = 0f
        marginInfo[3] = 0f
        RFIDConnectionProxyManager.connectedDevice?.getBlindZoneByChoice(
            templateModuleLocal.consumableType,
            templateModuleLocal.paperType.toString()
        ).run {
            LogUtils.e("========", "当前耗材盲区： $this")
            if (this != null && isNotEmpty()) {
                try {
                    // Expects top|bottom|left|right; missing parts become 0, and a part that fails
                    // to parse ends the parsing, keeping the values already set before it.
                    split("|").run {
                        marginInfo[0] = getOrNull(0)?.toFloat() ?: 0f
                        marginInfo[1] = getOrNull(1)?.toFloat() ?: 0f
                        marginInfo[2] = getOrNull(2)?.toFloat() ?: 0f
                        marginInfo[3] = getOrNull(3)?.toFloat() ?: 0f
                    }
                } catch (ignore: Exception) {
                }
            }
        }
    }

    fun getLeftMargin(): Float = marginInfo[2]
    fun getRightMargin(): Float = marginInfo[3]
    fun getTopMargin(): Float = marginInfo[0]
    fun getBottomMargin(): Float = marginInfo[1]

    /**
     * 获取打印区域
     * 返回模板区域的边距(左右上下)
     */
    fun getPrintArea(template: TemplateModuleLocal, canvasWidth: Int): IntArray {
        // Replaces the shared template, so later printWidth, printHeight and handlePrintMargin
        // calls use this one.
        templateModuleLocal = template
        val area = intArrayOf(0, 0, 0, 0)
        handleMargin()
        //  设备可最大打印
        val endPrintWidth = (RFIDConnectionProxyManager.connectedDevice?.width_set_end
                ?: 0f).toInt()
        // Without a device or a positive maximum width all four margins are 0, the blind zone
        // included.
        if (endPrintWidth <= 0)
            return area
        val templateWidth = when (template.rotate) {
            90, 270 -> template.height.toInt() // 针对纵向纸 打印幅面即为横向
            else -> template.width.toInt()
        }
        // Canvas pixels per template unit: a 400 px canvas for a width of 50 gives 8.
        val rate = canvasWidth / template.width
        val result = when (RFIDConnectionProxyManager.connectedDevice?.print_align) {
            // 居左
            1 -> {
                leftPrint(endPrintWidth, templateWidth, rate)
            }
            // 居右
            3 -> {
                rightPrint(endPrintWidth, templateWidth, rate)
            }
            // 居中
            else -> {
                centerPrint(endPrintWidth, templateWidth, rate)
            }
        }

        // 角度处理
        when (template.rotate) {
            // Each helper returns left, right, top, bottom; for 90 the bottom becomes left, left
            // becomes top, top becomes right and right becomes bottom, and rotations other than
            // 90, 180 and 270 keep the helper's result.
            90 -> {
                area[0] = result[3]
                area[2] = result[0]
                area[1] = result[2]
                area[3] = result[1]
                return area
            }
            180 -> {
                area[0] = result[1]
                area[2] = result[3]
                area[1] = result[0]
                area[3] = result[2]
                return area
            }
            270 -> {
                area[0] = result[2]
                area[2] = result[1]
                area[1] = result[3]
                area[3] = result[0]
                return area
            }
        }
        return result
    }

    /**
     * 靠左标签
     */
    private fun leftPrint(printerMaxWidth: Int, moduleWidth: Int, rate: Float): IntArray {
        //  取耗材左 - 反刀口
        val left = (getLeftMargin() * rate).toInt()

        //  右侧 - 耗材选择右侧 + （模板宽度 - 设备最大宽）、模板宽度小于设备最大宽则不加
        val right =
            (moduleWidth - printerMaxWidth).let { if (it < 0) getRightMargin() else it + getRightMargin() }
                .times(rate).toInt()
        // 上/下
        val top = (getTopMargin() * rate).toInt()
        val bottom = (getBottomMargin() * rate).toInt()
        // Example: module width 60, device width 48, right blind zone 2 and rate 8 give a right
        // margin of (12 + 2) × 8 = 112 px; a module narrower than the device keeps only the blind
        // zone.
        return intArrayOf(left, right, top, bottom)
    }

    /**
     * 靠右标签
     */
    private fun rightPrint(printerMaxWidth: Int, moduleWidth: Int, rate: Float): IntArray {
        // 左侧
        val left =
            (moduleWidth - printerMaxWidth).let { if (it < 0) getLeftMargin() else it + getLeftMargin() }
                .times(rate).toInt()
        // Mirror of leftPrint: the overflow joins the left blind zone, and the right side keeps
        // only its blind zone.
        val right = (getRightMargin() * rate).toInt()
        val top = (getTopMargin() * rate).toInt()
        val bottom = (getBottomMargin() * rate).toInt()


        return intArrayOf(left, right, top, bottom)
    }

    /**
     * 居中
     */
    private fun centerPrint(printerMaxWidth: Int, moduleWidth: Int, rate: Float): IntArray {
        // 左右各留白 = （模板宽度 - 最大宽） / 2，小于0时为0
        val margin =
            (moduleWidth - printerMaxWidth).let { if (it < 0) 0 else it } / 2
        // margin uses integer division, so an overflow of 13 gives 6 per side, where
        // handlePrintMargin gives 6.5.
        val left =
            (getLeftMargin() + margin).times(rate).toInt()

        val right =
            (margin + getRightMargin()).times(rate).toInt()

        val top = (getTopMargin() * rate).toInt()
        val bottom = (getBottomMargin() * rate).toInt()
        return intArrayOf(left, right, top, bottom)
    }
}

/*
 * Callback contract a print dialog uses to report pause, retry, close, cancel and
 * cancel-and-shut-down clicks.
 */
package com.melbebex.print.draw.proxy

interface OnPrintDialogClickListener {
    /**
     * 中断按钮点击事件
     */
    fun onPauseClick()
    /**
     * 重试按钮点击事件
     */
    fun onResumeClick()
    /**
     * 关闭按钮点击事件
     */
    fun onCloseClick()
    /**
     * 取消任务
     */
    fun onCancelClick()
    /**
     * 关闭设备，取消任务
     */
    fun onCancelAndEndClick()
}

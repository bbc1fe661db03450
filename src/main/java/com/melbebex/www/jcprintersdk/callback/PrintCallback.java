/*
 * Callback for a print job. It reports progress by count or by page and copy, ribbon use,
 * timeouts, errors, buffer space, and the results of pause, resume and cancel. onPrintProgress and
 * onError are each overloaded, and an implementer must provide every variant.
 */
package com.melbebex.www.jcprintersdk.callback;

import java.util.HashMap;

/**
 * 打印任务回调
 */
public interface PrintCallback {

    void onPrintProgress(int currentCount);

    void onPrintPageCompleted(int currentCount);

    void onPrintProgress(int value, HashMap<String, Object> params);

    /**
     * 页码与份数进度，params带打印机当前参数
     */
    void onProgress(int pageIndex, int quantityIndex, HashMap<String, Object> params);

    void onRibbonUsed(double consumption);

    void onPageNumberReceivingTimeout();

    /**
     * SDK内部错误码（高字节为对外错误号）
     */
    void onError(int errorCode);

    /**
     * 对外错误号与打印状态
     */
    void onError(int errorCode, int printState);

    /**
     * 缓存空闲，可以继续提交数据
     */
    void onBufferFree(int pageIndex, int bufferSize);

    void onPause(boolean success);

    void onResume(boolean success);

    void onConcelJob(boolean success);
}

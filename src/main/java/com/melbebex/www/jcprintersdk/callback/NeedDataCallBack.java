/*
 * Listener for the 3.0 print flow that asks for more page data or hands back pages that failed to
 * send.
 */
package com.melbebex.www.jcprintersdk.callback;

import com.melbebex.www.jcprintersdk.printer.PagePrintTask;

import java.util.ArrayList;

/**
 * 3.0协议打印：打印机要下一页数据时回调need，发送失败的页由onError交回队列
 */
public interface NeedDataCallBack {

    void need();

    void onError(ArrayList<PagePrintTask> errors);
}

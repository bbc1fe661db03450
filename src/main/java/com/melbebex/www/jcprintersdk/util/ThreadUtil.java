/*
 * Builds one-thread executors that run tasks in submission order.
 */
package com.melbebex.www.jcprintersdk.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单线程池：每次调用返回一个新的线程池，空闲60秒后线程退出
 */
public class ThreadUtil {

    public static ThreadPoolExecutor getSingleThreadPool() {
        return getSingleThreadPool("JCPrinterSDK");
    }

    public static ThreadPoolExecutor getSingleThreadPool(final String name) {
        // The queue is unbounded, so extra tasks wait rather than being rejected, and daemon
        // threads do not hold the process open.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
        // Without this, the core thread would ignore the 60-second keep-alive and stay until
        // shutdown.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}

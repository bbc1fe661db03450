/*
 * Keeps one lazily created shared print task that runs the inherited D11 flow and overrides
 * nothing.
 */
package com.melbebex.www.jcprintersdk.printer.fust;

import com.melbebex.www.jcprintersdk.printer.d11.D11PrintTask;

/**
 * 富斯特打印任务：D11流程
 */
public class FustPrintTask extends D11PrintTask {

    private static FustPrintTask sFustPrintTask;

    public static FustPrintTask getInstance() {
        if (sFustPrintTask == null) {
            synchronized (FustPrintTask.class) {
                if (sFustPrintTask == null) {
                    sFustPrintTask = new FustPrintTask();
                }
            }
        }
        return sFustPrintTask;
    }
}

/*
 * Keeps one lazily created shared print task that reuses the inherited B16 new-protocol flow and
 * changes only the point limit.
 */
package com.melbebex.www.jcprintersdk.printer.d110;

import com.melbebex.www.jcprintersdk.printer.b16.B16NewPrintTask;

/**
 * D110新协议打印任务，打印头96点
 */
public class D110NewPrintTask extends B16NewPrintTask {

    private static D110NewPrintTask sD110NewPrintTask;

    public static D110NewPrintTask getInstance() {
        if (sD110NewPrintTask == null) {
            synchronized (D110NewPrintTask.class) {
                if (sD110NewPrintTask == null) {
                    sD110NewPrintTask = new D110NewPrintTask();
                }
            }
        }
        return sD110NewPrintTask;
    }

    @Override
    protected int getPointLimit() {
        // The inherited flow reads this limit; 96 is the print head width in points given above.
        return 96;
    }
}

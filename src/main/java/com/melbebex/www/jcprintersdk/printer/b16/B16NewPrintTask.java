/*
 * Singleton protocol task for a 192-dot head. It inherits the buffer-clearing start, the
 * height-and-width page size and the both-sides cropping from ProtocolPrinterTask, and only sets
 * the point limit.
 */
package com.melbebex.www.jcprintersdk.printer.b16;

import com.melbebex.www.jcprintersdk.printer.ProtocolPrinterTask;

/**
 * B16新协议打印任务，打印头192点
 */
public class B16NewPrintTask extends ProtocolPrinterTask {

    private static B16NewPrintTask sB16NewPrintTask;

    /**
     * Protected so B3SPrintNewTask can extend this class.
     */
    protected B16NewPrintTask() {
    }

    public static B16NewPrintTask getInstance() {
        if (sB16NewPrintTask == null) {
            synchronized (B16NewPrintTask.class) {
                if (sB16NewPrintTask == null) {
                    sB16NewPrintTask = new B16NewPrintTask();
                }
            }
        }
        return sB16NewPrintTask;
    }

    @Override
    protected int getPointLimit() {
        return 192;
    }
}

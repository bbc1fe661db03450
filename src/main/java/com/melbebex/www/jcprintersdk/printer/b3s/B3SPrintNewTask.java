/*
 * Singleton extending B16NewPrintTask with the point limit changed to MAX_LABEL_WIDTH_B3S. All
 * other protocol steps and the both-sides cropping are inherited, and the instance is separate
 * from B16NewPrintTask's own.
 */
package com.melbebex.www.jcprintersdk.printer.b3s;

import com.melbebex.www.jcprintersdk.printer.b16.B16NewPrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * B3S新协议打印任务，打印头384点
 */
public class B3SPrintNewTask extends B16NewPrintTask {

    private static B3SPrintNewTask sB3SPrintNewTask;

    public static B3SPrintNewTask getInstance() {
        if (sB3SPrintNewTask == null) {
            synchronized (B3SPrintNewTask.class) {
                if (sB3SPrintNewTask == null) {
                    sB3SPrintNewTask = new B3SPrintNewTask();
                }
            }
        }
        return sB3SPrintNewTask;
    }

    @Override
    protected int getPointLimit() {
        return BitmapFileUtils.MAX_LABEL_WIDTH_B3S;
    }
}

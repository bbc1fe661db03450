/*
 * Singleton task that uses the D11 flow with the point limit set to 192. The inherited cropping
 * therefore trims left and right equally against 192 instead of D11's 96. This getInstance keeps
 * its own instance, separate from D11PrintTask's.
 */
package com.melbebex.www.jcprintersdk.printer.b16;

import com.melbebex.www.jcprintersdk.printer.d11.D11PrintTask;

/**
 * B16打印任务：D11流程，打印头192点
 */
public class B16PrintTask extends D11PrintTask {

    private static B16PrintTask sB16PrintTask;

    public static B16PrintTask getInstance() {
        if (sB16PrintTask == null) {
            synchronized (B16PrintTask.class) {
                if (sB16PrintTask == null) {
                    sB16PrintTask = new B16PrintTask();
                }
            }
        }
        return sB16PrintTask;
    }

    @Override
    protected int getPointLimit() {
        return 192;
    }
}

/*
 * Singleton that inherits all of its behaviour from B32PrintTask and keeps its own instance in a
 * volatile field.
 */
package com.melbebex.www.jcprintersdk.printer.b32;

/**
 * B32新协议打印任务：B32流程
 */
public class B32NewPrintTask extends B32PrintTask {

    private static volatile B32NewPrintTask sB32NewPrintTask;

    public static B32NewPrintTask getInstance() {
        if (sB32NewPrintTask == null) {
            synchronized (B32NewPrintTask.class) {
                if (sB32NewPrintTask == null) {
                    sB32NewPrintTask = new B32NewPrintTask();
                }
            }
        }
        return sB32NewPrintTask;
    }
}

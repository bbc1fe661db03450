/*
 * Factory for the B21L2B model. It uses the B21 series query and setting classes and the shared
 * B21C2B print task.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21l2;

import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.AbstractB21SppFactory;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b.B21C2BPrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;

/**
 * B21L2B（仅蓝牙）
 */
public class B21L2BFactory extends AbstractB21SppFactory {

    @Override
    public PrintTask getPrintTask() {
        return B21C2BPrintTask.getInstance();
    }
}

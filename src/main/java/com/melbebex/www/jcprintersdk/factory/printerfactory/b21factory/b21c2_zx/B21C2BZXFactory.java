/*
 * Factory for the B21C2B (ZX) model. Protocol 2 returns the shared ZX print task, and any other
 * value returns the original B21C2B task.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2_zx;

import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.AbstractB21SppFactory;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b.B21C2BPrintTask;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b_zx.B21C2BZXPrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;

/**
 * B21C2B(ZX)：3.0协议（协议2）用3.0任务，否则用旧任务
 */
public class B21C2BZXFactory extends AbstractB21SppFactory {

    public B21C2BZXFactory(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public PrintTask getPrintTask() {
        if (protocol == 2) {
            return B21C2BZXPrintTask.getInstance();
        }
        return B21C2BPrintTask.getInstance();
    }
}

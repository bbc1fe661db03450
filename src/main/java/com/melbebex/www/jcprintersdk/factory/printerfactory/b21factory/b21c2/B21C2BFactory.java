/*
 * Factory for the B21C2B model, choosing the print task from the protocol number passed in.
 * Protocol 2 selects the ZX task, 1 selects the new task, and any other value, such as 0, falls
 * back to the original B21C2B task.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2;

import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.AbstractB21SppFactory;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b.B21C2BNewPrintTask;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b.B21C2BPrintTask;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b_zx.B21C2BZXPrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;

/**
 * B21C2B：协议2用3.0协议任务，协议1用新协议任务，其他用旧任务
 */
public class B21C2BFactory extends AbstractB21SppFactory {

    public B21C2BFactory(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public PrintTask getPrintTask() {
        // The values are compared one by one, and each task is a shared singleton.
        if (protocol == 2) {
            return B21C2BZXPrintTask.getInstance();
        } else if (protocol == 1) {
            return B21C2BNewPrintTask.getInstance();
        }
        return B21C2BPrintTask.getInstance();
    }
}

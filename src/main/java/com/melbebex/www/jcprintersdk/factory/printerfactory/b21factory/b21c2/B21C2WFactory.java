/*
 * Factory for the B21C2W model. It keeps the connection type it was given and always returns the
 * B21C2B print task, whatever that type is. The protocol field is not set.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2;

import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.AbstractB21SppFactory;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b.B21C2BPrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;

/**
 * B21C2W（蓝牙或Wi-Fi连接）：连接方式不影响打印任务
 */
public class B21C2WFactory extends AbstractB21SppFactory {

    /**
     * Only stored and returned by getConnectType. Nothing in this class reads it otherwise.
     */
    private final int connectType;

    public B21C2WFactory(int connectType) {
        this.connectType = connectType;
    }

    public int getConnectType() {
        return connectType;
    }

    @Override
    public PrintTask getPrintTask() {
        return B21C2BPrintTask.getInstance();
    }
}

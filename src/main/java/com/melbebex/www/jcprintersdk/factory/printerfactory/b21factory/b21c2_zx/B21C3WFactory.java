package com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2_zx;

import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.AbstractB21SppFactory;
import com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b.B21C2BPrintTask;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;

/**
 * B21C3W（蓝牙或Wi-Fi连接）
 */
public class B21C3WFactory extends AbstractB21SppFactory {

    private final int connectType;

    public B21C3WFactory(int connectType) {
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

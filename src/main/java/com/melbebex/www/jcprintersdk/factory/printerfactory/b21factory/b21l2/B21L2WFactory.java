/*
 * Reuses B21C2WFactory unchanged, including its stored connection type and its print task.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21l2;

import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2.B21C2WFactory;

/**
 * B21L2W（蓝牙或Wi-Fi连接）：打印任务同 B21C2W
 */
public class B21L2WFactory extends B21C2WFactory {

    public B21L2WFactory(int connectType) {
        super(connectType);
    }
}

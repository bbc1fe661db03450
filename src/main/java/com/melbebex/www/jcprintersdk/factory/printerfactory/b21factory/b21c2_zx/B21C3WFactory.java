/*
 * Adds nothing to B21C2WFactory, so the connection-type handling and the print task are inherited
 * as they are.
 */
package com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2_zx;

import com.melbebex.www.jcprintersdk.factory.printerfactory.b21factory.b21c2.B21C2WFactory;

/**
 * B21C3W（蓝牙或Wi-Fi连接）：打印任务同 B21C2W
 */
public class B21C3WFactory extends B21C2WFactory {

    public B21C3WFactory(int connectType) {
        super(connectType);
    }
}

/*
 * Callback contract for printer connection events: connection and connect success with a connect
 * type, close and disconnect by address, state on or off, and cover status.
 */
package com.melbebex.print.draw.proxy;

import com.melbebex.print.draw.module.print.PDeviceInfo;

public interface ConnectionProxyListener {

    void onConnected(PDeviceInfo pDeviceInfo, int connectType);

    void onConnectSuccess(String address, int connectType);

    void onClose(String address);

    void onDisConnect(String address);

    void onStateOn();

    void onStateOff();

    void onCoverStatus(int status);

}

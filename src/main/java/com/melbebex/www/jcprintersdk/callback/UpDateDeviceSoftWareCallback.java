/*
 * Callback for firmware upgrade progress, success and failure codes.
 */
package com.melbebex.www.jcprintersdk.callback;

/**
 * 固件升级回调
 */
public interface UpDateDeviceSoftWareCallback {

    void onUpgradeProgress(String progress);

    void onUpgradeSuccess();

    void onUpdateAbnormal(int abnormal);
}

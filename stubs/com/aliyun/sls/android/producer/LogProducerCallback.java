/* Stand-in for the Aliyun SLS producer (com.aliyun.sls.android.producer): told when a log is sent. */
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}

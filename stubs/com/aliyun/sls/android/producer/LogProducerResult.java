/* Stand-in for the Aliyun SLS producer (com.aliyun.sls.android.producer): result codes. */
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_INVALID;

    public static LogProducerResult fromInt(int code) {
        return code == 0 ? LOG_PRODUCER_OK : LOG_PRODUCER_INVALID;
    }

    public boolean isLogProducerResultOk() {
        return this == LOG_PRODUCER_OK;
    }
}

/*
 * Stand-in for the Aliyun SLS producer (com.aliyun.sls.android.producer), a log service that is
 * not rebuilt: logs are kept in memory (readable through sentLogs()) instead of being sent, and
 * the callback is told, on another thread, that they were accepted.
 */
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogProducerClient {
    private static final List<Log> SENT = Collections.synchronizedList(new ArrayList<>());
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is needed");
        }
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log, int flush) {
        SENT.add(log);
        if (callback != null) {
            int bytes = log.getContent().toString().length();
            new Thread(() -> callback.onCall(0, config.project + "/" + config.logstore, "", bytes, bytes)).start();
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    public static List<Log> sentLogs() {
        return new ArrayList<>(SENT);
    }
}

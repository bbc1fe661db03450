/*
 * Stand-in for the Aliyun SLS producer (com.aliyun.sls.android.producer), a log service that is
 * not rebuilt: the project, store and credentials a producer sends to.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

public class LogProducerConfig {
    final String endpoint;
    final String project;
    final String logstore;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken)
            throws LogProducerException {
        if (TextUtils.isEmpty(project) || TextUtils.isEmpty(logstore)) {
            throw new LogProducerException("project and logstore are needed");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }
}

// Stand-in for the Alipay SDK's PayTask (payment service, not rebuilt): every payment answers
// unpaid, as the user having cancelled (resultStatus 6001), so no purchase passes.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "payment not made");
        result.put("memo", "payment not made");
        return result;
    }
}

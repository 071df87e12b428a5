// Stand-in for Alipay's SDK (billing): payV2 answers unpaid (resultStatus 6001, cancelled); only a
// test's own call to answerNextForTest makes the next payV2 answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String nextStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    public static void answerNextForTest(String resultStatus) {
        nextStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextStatus);
        result.put("result", "");
        nextStatus = UNPAID;
        return result;
    }
}

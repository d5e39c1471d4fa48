package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service; not served by any registry). Every
 * payment answers unpaid: resultStatus "6001", the user left the payment.
 * Test-only hook: a test may set {@link #resultForTests}; then payV2 returns what the test's own
 * code answers. Nothing outside the tests sets it.
 */
public class PayTask {

    /** Answers a payment in a test's place; the test writes the answer. */
    public interface ResultForTests {
        Map<String, String> payV2(String orderInfo);
    }

    /** Set only by test code; null (the default) means every payment is left unpaid. */
    public static volatile ResultForTests resultForTests;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks in the real SDK; call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        ResultForTests answer = resultForTests;
        if (answer != null) {
            return answer.payV2(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}

// Stand-in for the Alipay SDK (com.alipay.sdk.app, not served here): there is no Alipay client or
// billing service here, so every payment answers unpaid, as Alipay does for a user who cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * 发起支付 (须在子线程调用)，返回 resultStatus、result、memo。
     * "9000" 才表示支付成功；此处总是 "6001" 用户取消。
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}

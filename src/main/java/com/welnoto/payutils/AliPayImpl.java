/*
 * Runs one Alipay payment on a new background thread and reports the outcome through the caller's
 * Handler. The handler delivers the message on its own looper, so the caller reads the result on
 * the thread that owns that handler. Only the resultStatus entry of the SDK result is used.
 */
package com.welnoto.payutils;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程中用 PayTask 支付 aliSign (服务器签好的订单串)，
 * 结果以 PayCallBackEvent 的值作为 Message.what 发给 handler。
 */
public class AliPayImpl implements PayInterface {

    @Override
    public void pay(PayParams payParams, final Activity activity, final Handler handler) {
        final String orderInfo = payParams.getAliSign();
        // 支付宝要求不在主线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // payV2 blocks this worker thread until the payment flow ends. The true argument
                // asks the SDK to show its loading indicator.
                Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.sendEmptyMessage(getPayEvent(result.get("resultStatus")));
            }
        }).start();
    }

    /**
     * 9000 支付成功，6001 用户取消，6002 网络错误，其他为失败
     */
    private int getPayEvent(String resultStatus) {
        if ("9000".equals(resultStatus)) {
            return PayCallBackEvent.PAY_SUCCEED;
        } else if ("6001".equals(resultStatus)) {
            return PayCallBackEvent.PAY_CANCEL;
        } else if ("6002".equals(resultStatus)) {
            return PayCallBackEvent.PAY_NET_ERROR;
        }
        // Any other status, including a missing entry (null), ends here as PAY_FAIL.
        return PayCallBackEvent.PAY_FAIL;
    }
}

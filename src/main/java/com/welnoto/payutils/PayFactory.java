package com.welnoto.payutils;

import android.app.Activity;
import android.os.Handler;

/**
 * Abstract factory of payment ways: a subclass picks the channel, pay() runs it.
 */
public abstract class PayFactory {

    protected abstract PayInterface creatPayWay();

    /**
     * 支付；结果以 PayCallBackEvent 的值作为 Message.what 发给 handler
     */
    public void pay(PayParams payParams, Activity activity, Handler handler) {
        creatPayWay().pay(payParams, activity, handler);
    }
}

package com.welnoto.payutils;

import android.app.Activity;
import android.os.Handler;

/**
 * Single payment entry point; implementations receive the payment parameters, the host Activity
 * and a Handler.
 */
public interface PayInterface {
    void pay(PayParams payParams, Activity activity, Handler handler);
}

/*
 * Success and failure callbacks delivering a signature string for an Alipay payment.
 */
package com.welnoto.listener;

public interface OnAliPayParamsInfoListener {

    void onSuccessAliPayParams(int code, String message, String signature);

    void onErroAliPayParams(String message);

}

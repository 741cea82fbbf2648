/*
 * Integer result codes 1 to 7 for payment outcomes: success, cancel, failure, network error, the
 * two "not launched" cases and the "not installed" case. They are compile-time constants, so
 * callers can switch on them directly.
 */
package com.welnoto.payutils;

public class PayCallBackEvent {

    /** 支付成功 */
    public static final int PAY_SUCCEED = 1;

    /** 支付取消 */
    public static final int PAY_CANCEL = 2;

    /** 支付失败 */
    public static final int PAY_FAIL = 3;

    /** 网络错误 */
    public static final int PAY_NET_ERROR = 4;

    /** 支付宝未调起 */
    public static final int ALIPAY_NO_STIR_UP = 5;

    /** 微信支付未调起 */
    public static final int WXIPAY_NO_STIR_UP = 6;

    /** 微信未安装 */
    public static final int WEICAHT_NO_INSTALL = 7;
}

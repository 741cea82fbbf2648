/*
 * Serializable holder for a payment response: a paygate string, a nested WapWeChatPayment object
 * and an aliPayment string, matching the sample in the comment below. The getters and setters are
 * plain and do no validation, so any field can be null, for example when only one payment route is
 * filled.
 */
package com.welnoto.payutils;

import java.io.Serializable;

public class WapPay implements Serializable {

    /**
     * paygate : weixin://wap/pay?PREPAY_ID_PLACEHOLDER
     * weChatPayment : {"appid":"APP_ID_PLACEHOLDER","noncestr":"NONCE_PLACEHOLDER","package":"Sign=WXPay",
     * "partnerid":"PARTNER_ID_PLACEHOLDER","prepayid":"PREPAY_ID_PLACEHOLDER","sign":"SIGN_PLACEHOLDER",
     * "timestamp":"TIMESTAMP_PLACEHOLDER"}
     */

    private String paygate;
    /**
     * Serializing a WapPay also serializes this field, so WapWeChatPayment must itself be
     * Serializable, or writing a non-null value throws NotSerializableException.
     */
    private WapWeChatPayment weChatPayment;
    private String aliPayment;

    public String getPaygate() {
        return paygate;
    }

    public void setPaygate(String paygate) {
        this.paygate = paygate;
    }

    public WapWeChatPayment getWeChatPayment() {
        return weChatPayment;
    }

    public void setWeChatPayment(WapWeChatPayment weChatPayment) {
        this.weChatPayment = weChatPayment;
    }

    public String getAliPayment() {
        return aliPayment;
    }

    public void setAliPayment(String aliPayment) {
        this.aliPayment = aliPayment;
    }

    @Override
    public String toString() {
        // Quotes the two strings but prints weChatPayment through its own toString.
        return "WapPay{" +
                "paygate='" + paygate + '\'' +
                ", weChatPayment=" + weChatPayment +
                ", aliPayment='" + aliPayment + '\'' +
                '}';
    }
}

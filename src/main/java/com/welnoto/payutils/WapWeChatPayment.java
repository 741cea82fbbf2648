/*
 * Holds the WeChat payment fields as Gson fills them from JSON. It is Serializable, so an instance
 * can be put into an Intent or Bundle.
 */
package com.welnoto.payutils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat part of WapPay, as the server sends it (see the sample in WapPay); package is "Sign=WXPay".
 */
public class WapWeChatPayment implements Serializable {

    private String appid;
    private String noncestr;
    /**
     * package is a Java keyword, so the annotation maps the JSON key "package" onto packageValue
     * for both reading and writing.
     */
    @SerializedName("package")
    private String packageValue;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    @Override
    public String toString() {
        // Prints the field under its JSON name package rather than packageValue.
        return "WapWeChatPayment{" +
                "appid='" + appid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", package='" + packageValue + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}

/*
 * Serializable holder for a payment result with paygate, payresult and reason. All three are kept
 * as strings, so a numeric status such as payresult 1 in the sample below arrives as the text "1".
 * The holder has only plain getters and setters.
 */
package com.welnoto.payutils;

import java.io.Serializable;

public class WapPayResult implements Serializable {

    /**
     * paygate : 0
     * payresult : 1
     * reason : 支付成功
     */

    private String paygate;
    /**
     * Stored as a String, not an int, so checks compare text, for example
     * "1".equals(getPayresult()).
     */
    private String payresult;
    private String reason;

    public String getPaygate() {
        return paygate;
    }

    public void setPaygate(String paygate) {
        this.paygate = paygate;
    }

    public String getPayresult() {
        return payresult;
    }

    public void setPayresult(String payresult) {
        this.payresult = payresult;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes; a null field prints as 'null'.
        return "WapPayResult{" +
                "paygate='" + paygate + '\'' +
                ", payresult='" + payresult + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}

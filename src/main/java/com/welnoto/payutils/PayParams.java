/*
 * Mutable holder for one payment's inputs: an aliSign string, a WeChatpaymentResult request and an
 * order code. Each one-argument constructor fills only its own payment field and leaves the other
 * null. The order code is set only through setOrderCode, so it stays null until that call. The
 * holder does no validation.
 */
package com.welnoto.payutils;

public class PayParams {

    private String aliSign;

    private WeChatpaymentResult weiChatPayReq;

    private String orderCode;


    public PayParams() {
        super();
    }

    public PayParams(String aliSign) {
        this.aliSign = aliSign;
    }

    public PayParams(WeChatpaymentResult weiChatPayReq) {
        this.weiChatPayReq = weiChatPayReq;
    }

    public String getAliSign() {
        return aliSign;
    }

    public void setAliSign(String aliSign) {
        this.aliSign = aliSign;
    }

    public WeChatpaymentResult getWeiChatPayReq() {
        return weiChatPayReq;
    }

    public void setWeiChatPayReq(WeChatpaymentResult weiChatPayReq) {
        this.weiChatPayReq = weiChatPayReq;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public String toString() {
        // Prints all three fields; any unset field shows as "null".
        return "PayParams [aliSign=" + aliSign + ", weiChatPayReq=" + weiChatPayReq + ", orderCode=" + orderCode + "]";
    }


}

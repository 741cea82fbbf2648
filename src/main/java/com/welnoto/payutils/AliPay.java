/*
 * Concrete PayFactory whose factory method supplies a new AliPayImpl as the PayInterface.
 */
package com.welnoto.payutils;

public class AliPay extends PayFactory {

    @Override
    protected PayInterface creatPayWay() {
        return new AliPayImpl();
    }

}

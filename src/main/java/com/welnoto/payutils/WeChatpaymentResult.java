package com.welnoto.payutils;

/**
 * WeChat form of PayParams (the WeChat pay request). Only the Alipay channel is wired up, so nothing
 * fills or reads it yet.
 */
public class WeChatpaymentResult {
}

package com.belmedor.charger_zz.type;

/**
 * How a payment is made: Alipay or WeChat.
 */
public enum PayStyle {
    ALIPY,  //支付宝
    WEIXIN  //微信
}

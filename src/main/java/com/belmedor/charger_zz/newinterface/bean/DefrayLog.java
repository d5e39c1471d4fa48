/*
 * Payment record whose payTime is a boxed Long, so it can be null.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class DefrayLog {
    public String pay2;
    public String alipayOutTradeNo;
    public Long payTime;  //支付时间
}

/*
 * Serializable payment record with public fields. Amounts, times and identifiers are kept as
 * strings, status is an int, and three fields hold Alipay trade data.
 */
package com.belmedor.charger_zz.entity;

import java.io.Serializable;

public class Deal implements Serializable{
    public static final long serialVersionUID = 1L;
    public String id;
    public String cusId;
    public String pay2;
    public String stationName;
    public String branchId;
    public String chargerId;
    public String chargeLimit;
    public String length;
    public String price;
    public int status;
    public String insTime;
    public String alipayOutTradeNo;
    public String alipayTradeStr;
    public String alipayTradeNo;
}

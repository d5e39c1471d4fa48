/*
 * Serializable record of one payment entry: ids, signing fields, charger, branch and station
 * references, price, length, pay status and trade fields.
 */
package com.belmedor.charger_zz.newinterface.bean;

import java.io.Serializable;

public class PayListResp implements Serializable {

	/**
	 * Fixed serialization id; a serialized form can be read back only while this value matches.
	 */
	public static final long serialVersionUID = 1L;

	public String id;
	public String appId;
	public String cusId;
	public String mchId;
	public String prepayId;
	public String nonceStr;
	public String sign;
	public double chargeLimit;
	public BranchCharger charger;
	public BranchCharger branch;
	public Station station;
	public double price;
	public int length;
	public String payTime;// 支付时间
	public Pay pay;
	public Status status;
	public int pay2;
	public String alipayOutTradeNo;
	public String alipayTradeStr;
	public String alipayTradeNo;
}

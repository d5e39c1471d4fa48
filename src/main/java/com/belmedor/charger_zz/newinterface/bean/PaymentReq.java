/*
 * Adds one DefrayLog payment record to the inherited BaseRequest fields.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class PaymentReq extends BaseRequest {

	public DefrayLog defrayLog;
}

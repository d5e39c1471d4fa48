/*
 * Adds a car and an AppBook booking to the inherited BaseRequest fields.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class ChargeAppointmentReq extends BaseRequest{

	public Car car;
	public AppBook appBook;

}

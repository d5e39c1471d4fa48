/*
 * Holds one AppBook; unlike most requests here, it does not extend BaseRequest.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class CancelChargeAppointmentReq {

	public AppBook appBook;
}

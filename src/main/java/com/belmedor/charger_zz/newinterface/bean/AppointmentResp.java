/*
 * Appointment record tying a customer id to a station, branch and charger numbers, a car, a
 * status, and begin, end, los and add times.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class AppointmentResp {
	public String id;
	public String cusId;
	public Station station;
	public String branchNo;
	public String chargerNo;
	public long beginTime;
	public long endTime;
	public long losTime;
	public Car car;
	public Status status;
	public long addTime;
}

/*
 * Serializable appointment record with public fields: station number and coordinates, customer,
 * time strings, car, branch and charger numbers, and an integer status.
 */
package com.belmedor.charger_zz.entity;

import java.io.Serializable;

public class Appoint implements Serializable {
	public String id;
	public String station_no;
	public double point_x;
	public double point_y;
	public String cus_id;
	public String station_name;
	public String begin_time;
	public String los_time;
	public String end_time;
	public String add_time;
	public String car_no;
	public String branchNo;
	public int status;
	public String chargerNo;
	public static final long serialVersionUID = 1L;
}

/*
 * Car record that xUtils maps to the "CarInfo" table. Only the @Column fields become columns: id,
 * car_no, strdefault and bmsVersion. The remaining fields travel only through Java serialization.
 */
package com.belmedor.charger_zz.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CarInfo")
public class CarInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The database generates this key on insert, so it stays 0 until the object has been saved.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;

	public String car_id;
	@Column(name = "car_no")
	public String car_no;
	@Column(name = "strdefault")
	public boolean strdefault;
	@Column(name = "bmsVersion")
	public String bmsVersion;
	public double power;
	public String engine_no;
	public String frame_no;
	public String carnotype;
	public int carno_type;
	public String cartype;
	public int car_type;
	public int charger_type;
}

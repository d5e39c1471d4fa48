/*
 * Station record with id, name, coordinates, distance and address; only name and address have
 * getters.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class Station {
	public String id;
	public String name;
	public double lon;
	public double lat;
	public double distance;
	public String address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}

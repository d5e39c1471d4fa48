/*
 * Index, value and name triple; index and name also have getters.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class Status {
	public int index;
	public String value;
	public String name;

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}

/*
 * Code, name and remark record; its second constructor sets only the code.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class CarType {

	public int code;

	public String name;

	public String remark;

	public CarType() {

	}

	public CarType(int code) {
		this.code = code;
	}
}

/*
 * Code-based type record with a no-arg constructor and a constructor that sets only the code.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class CarNoType {

	public int code;
	public String name;
	public String parentId;
	public String remark;

	public CarNoType() {

	}

	public CarNoType(int code) {
		this.code = code;
	}
}

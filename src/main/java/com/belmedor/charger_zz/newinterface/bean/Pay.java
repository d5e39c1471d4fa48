/*
 * Plain index, value and name triple with public fields and no logic.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class Pay {
	public int index;
	public String value;
	public String name;
}

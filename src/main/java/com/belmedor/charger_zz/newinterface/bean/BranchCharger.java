/*
 * Wrapper holding only an id, used here for charger and branch references.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class BranchCharger {
	// 充电枪id
	public String id;
}

/*
 * Adds an Obj holding charger and branch numbers; Obj is non-static, so it needs a StatusReq
 * instance.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class StatusReq extends BaseRequest{

	 public Obj obj;

		public class Obj {
			public String chargerNo;
			public String branchNo;
		}
}

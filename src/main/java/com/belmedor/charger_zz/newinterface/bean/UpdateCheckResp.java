/*
 * Plain response record with id, version code, url, add time, download count and note.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class UpdateCheckResp {

	public String id;
	public int versionCode;
	public String url;
	public long addTime;
	public int downNum;
	public String note;
}

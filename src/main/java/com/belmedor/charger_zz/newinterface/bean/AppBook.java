/*
 * Booking record holding an id, station id, begin, end and los times as longs, and a note.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class AppBook {
	public String id;
	public String stationId;
	public long beginTime;
	public long endTime;
	public long losTime;
	public String note;
}

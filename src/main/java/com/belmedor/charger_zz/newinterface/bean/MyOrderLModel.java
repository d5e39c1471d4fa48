/*
 * Holds one booking row as five strings (station name, date, user name, time and status) with
 * getters only and no conversion.
 */
package com.belmedor.charger_zz.newinterface.bean;

/**
 * One row of the unfinished bookings list.
 */
public class MyOrderLModel {
    private String stationName;
    private String date;
    private String userName;
    private String time;
    /**
     * Status is plain text here, unlike the Status object in MyOrderHistoryListResponse.
     */
    private String status;

    public String getStationName() {
        return stationName;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}

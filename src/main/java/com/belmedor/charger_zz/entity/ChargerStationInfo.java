/*
 * Serializable station record with public fields: identifiers, address, opening-time strings,
 * price, coordinates, distance and counts.
 */
package com.belmedor.charger_zz.entity;

import java.io.Serializable;

public class ChargerStationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String station_no;
    public String service_charge;
    public String loca_no;
    public String station_name;
    public String addrs;
    public String add_time;
    public int type;
    /**
     * Total, in-use and free counts are independent fields, and nothing keeps them consistent with
     * each other.
     */
    public int total;
    public int usings;
    public int free;
    public double price;
    public String start_opentime;
    public String end_opentime;
    public double point_x;
    public double point_y;
    public double length;//取浮点型
}

/*
 * Holds one charging terminal: its branch number and parking order, an info part with the status
 * index and name, and a charger part with its number, station name, total power and type name. The
 * nested classes are static, so Java serialization of a nested part needs no outer instance. All
 * members have getters only, no setters.
 */
package com.belmedor.charger_zz.entity;

import java.io.Serializable;

/**
 * One terminal of station/branch. Serializable with its nested beans, because it travels as an
 * intent extra. orders is the parking number and is given both here and in info.
 */
public class BranchRespone implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String branchNo;
    private String orders;
    /**
     * The terminal's status is only reachable through info.getStatus(), not at top level.
     */
    private InfoBean info;
    private ChargerBean charger;

    public String getBranchNo() {
        return branchNo;
    }

    public String getOrders() {
        return orders;
    }

    public InfoBean getInfo() {
        return info;
    }

    public ChargerBean getCharger() {
        return charger;
    }

    public static class InfoBean implements Serializable {
        private String orders;
        /**
         * Holds the numeric status index next to its display name.
         */
        private StatusBean status;

        public String getOrders() {
            return orders;
        }

        public StatusBean getStatus() {
            return status;
        }
    }

    public static class StatusBean implements Serializable {
        private int index;
        private String name;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }

    public static class ChargerBean implements Serializable {
        private String chargerNo;
        /**
         * This StationBean is the one nested here, carrying only a name, unlike
         * BranchRequest.StationBean, which carries an id.
         */
        private StationBean station;
        private String totalPower;
        private ChargerTypeBean chargerType;

        public String getChargerNo() {
            return chargerNo;
        }

        public StationBean getStation() {
            return station;
        }

        public String getTotalPower() {
            return totalPower;
        }

        public ChargerTypeBean getChargerType() {
            return chargerType;
        }
    }

    public static class StationBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class ChargerTypeBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}

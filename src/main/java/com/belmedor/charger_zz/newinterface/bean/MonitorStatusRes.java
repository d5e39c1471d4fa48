/*
 * Reports a terminal's name and one Info block of live charging figures; both are read-only, with
 * getters and no setters.
 */
package com.belmedor.charger_zz.newinterface.bean;

/**
 * Answer of appointment/status: the terminal's name and its live charging values.
 */
public class MonitorStatusRes {
    private String name;
    /**
     * Stays null unless set, so check it before calling its getters.
     */
    private Info info;

    public String getName() {
        return name;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Any field never set keeps Java's default, zero for the numbers and null for status and
     * chargePrice, so a reading of 0 cannot be told apart from one never supplied.
     */
    public static class Info {
        private Status status;
        private int soc;
        private double totalPrice;
        private double iout;
        private double vout;
        private double power;
        private int currTime;
        private double chargeValue;
        /**
         * A string, unlike the numeric totalPrice, so it cannot be used in arithmetic without
         * parsing.
         */
        private String chargePrice;
        private double quantity;
        private double totalQuantity;
        /**
         * startTime and endTime are longs, wide enough for millisecond timestamps, while currTime
         * and remainTime are ints.
         */
        private long startTime;
        private long endTime;
        private int remainTime;
        private double maxOc;
        private double maxBatteryVout;

        public Status getStatus() {
            return status;
        }

        public int getSoc() {
            return soc;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public double getIout() {
            return iout;
        }

        public double getVout() {
            return vout;
        }

        public double getPower() {
            return power;
        }

        public int getCurrTime() {
            return currTime;
        }

        public double getChargeValue() {
            return chargeValue;
        }

        public String getChargePrice() {
            return chargePrice;
        }

        public double getQuantity() {
            return quantity;
        }

        public double getTotalQuantity() {
            return totalQuantity;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public double getMaxOc() {
            return maxOc;
        }

        public double getMaxBatteryVout() {
            return maxBatteryVout;
        }
    }
}

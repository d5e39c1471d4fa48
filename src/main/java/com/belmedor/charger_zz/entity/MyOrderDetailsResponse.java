/*
 * Carries a success flag, a message and at most one booking; the booking links its station object
 * and branch name alongside the raw branch and charger numbers.
 */
package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.Station;

/**
 * The open booking of cusreservation/userBook.
 */
public class MyOrderDetailsResponse {
    private boolean state;
    private String message;
    /**
     * Stays null unless set, so check it before reading any of its fields.
     */
    private DataBean data;

    public boolean isState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String bookTime;
        private String branchNo;
        private String chargerNo;
        private Station station;
        private BranchBean branch;

        public String getId() {
            return id;
        }

        public String getBookTime() {
            return bookTime;
        }

        public String getBranchNo() {
            return branchNo;
        }

        public String getChargerNo() {
            return chargerNo;
        }

        public Station getStation() {
            return station;
        }

        public BranchBean getBranch() {
            return branch;
        }
    }

    /**
     * Declared beside DataBean rather than inside it; it holds only the branch name, while
     * DataBean.branchNo keeps the branch number.
     */
    public static class BranchBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}

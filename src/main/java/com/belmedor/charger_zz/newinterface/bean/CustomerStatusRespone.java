/*
 * Holds the answer's success flag, error code and message, plus a data block with branchNo,
 * chargerNo and snNo.
 */
package com.belmedor.charger_zz.newinterface.bean;

/**
 * Answer of appointment/customerStatus: state, errorCode, message, and the running charge in data.
 */
public class CustomerStatusRespone {
    /**
     * SweepChargerRespone extends this class, so changing these fields changes that answer's shape
     * too.
     */
    private boolean state;
    private int errorCode;
    private String message;
    /**
     * Stays null unless set; check it before reading its numbers.
     */
    private DataBean data;

    public boolean isState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String branchNo;
        private String chargerNo;
        private String snNo;

        public String getBranchNo() {
            return branchNo;
        }

        public String getChargerNo() {
            return chargerNo;
        }

        public String getSnNo() {
            return snNo;
        }
    }
}

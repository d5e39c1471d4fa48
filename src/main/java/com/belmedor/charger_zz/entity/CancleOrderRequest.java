package com.belmedor.charger_zz.entity;

/**
 * Cancels a booking through cusreservation/cancelUserBook. Its AppBook is not
 * newinterface.bean.AppBook, which goes to appointment/cancelAppointment with other fields.
 */
public class CancleOrderRequest {
    private AppBook appBook;

    public void setAppBook(AppBook appBook) {
        this.appBook = appBook;
    }

    public static class AppBook {
        private String id;
        private String branchNo;
        private String chargerNo;

        public void setId(String id) {
            this.id = id;
        }

        public void setBranchNo(String branchNo) {
            this.branchNo = branchNo;
        }

        public void setChargerNo(String chargerNo) {
            this.chargerNo = chargerNo;
        }
    }
}

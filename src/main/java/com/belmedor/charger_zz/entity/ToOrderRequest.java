/*
 * Unlike the other requests it does not extend BaseRequest; the customer id and phone go inside
 * appBook instead, next to the booking time and the terminal's charger and branch numbers.
 */
package com.belmedor.charger_zz.entity;

/**
 * Books a terminal through cusreservation/addUserBook; bookTime is "yyyy-MM-dd HH:mm:ss".
 */
public class ToOrderRequest {
    private ToOrderModel appBook;
    private CarBean car;

    public void setAppBook(ToOrderModel appBook) {
        this.appBook = appBook;
    }

    public void setCar(CarBean car) {
        this.car = car;
    }

    public static class ToOrderModel {
        private String cusId;
        private String phone;
        /**
         * A plain string in the format given on the class; this class neither builds nor checks
         * it.
         */
        private String bookTime;
        private String chargerNo;
        private String branchNo;

        public void setCusId(String cusId) {
            this.cusId = cusId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setBookTime(String bookTime) {
            this.bookTime = bookTime;
        }

        public void setChargerNo(String chargerNo) {
            this.chargerNo = chargerNo;
        }

        public void setBranchNo(String branchNo) {
            this.branchNo = branchNo;
        }
    }

    /**
     * Holds only the car number; the other fields of Car.CarBean are not part of this request.
     */
    public static class CarBean {
        private String carNo;

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }
    }
}

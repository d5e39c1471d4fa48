/*
 * Two nested beans, owner and car, make up the request; AddModifyPersonalCarReq and
 * DeletePersonalCarReq extend this class, so a field added here appears in all three.
 */
package com.belmedor.charger_zz.newinterface.bean;

/**
 * Car request for car/update (and the shape of car/add and car/delete): the owner and the car.
 */
public class Car {
    /**
     * Setters fill both parts; only getCar and CarBean.getCarNo read anything back.
     */
    private CustomerBean customer;
    private CarBean car;

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public CarBean getCar() {
        return car;
    }

    public void setCar(CarBean car) {
        this.car = car;
    }

    public static class CustomerBean {
        private String id;
        private String phone;

        public void setId(String id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Strings stay null and status, chargerType and power stay zero until they are set, so an
     * unset chargerType cannot be told apart from 0.
     */
    public static class CarBean {
        private String id;
        private String carNo;
        private String bmsVersion;
        private int status;
        private CarNoTypeBean carNoType;
        private CarTypeBean carType;
        private String engineNo;
        private int chargerType;
        private String frameNo;
        /**
         * A double, so fractional power values keep their decimals, unlike the int status and
         * chargerType codes.
         */
        private double power;

        public void setId(String id) {
            this.id = id;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public void setBmsVersion(String bmsVersion) {
            this.bmsVersion = bmsVersion;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCarNoType(CarNoTypeBean carNoType) {
            this.carNoType = carNoType;
        }

        public void setCarType(CarTypeBean carType) {
            this.carType = carType;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public void setChargerType(int chargerType) {
            this.chargerType = chargerType;
        }

        public void setFrameNo(String frameNo) {
            this.frameNo = frameNo;
        }

        public void setPower(double power) {
            this.power = power;
        }

        /**
         * These empty subclasses give CarNoType and CarType nested names under CarBean and add no
         * members.
         */
        public static class CarNoTypeBean extends CarNoType {
        }

        public static class CarTypeBean extends CarType {
        }
    }
}

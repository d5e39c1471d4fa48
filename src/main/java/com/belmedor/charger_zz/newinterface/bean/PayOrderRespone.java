package com.belmedor.charger_zz.newinterface.bean;

/**
 * The unpaid charge order of appointment/payById (decrypted message); price in yuan.
 */
public class PayOrderRespone {
    private String id;
    private double price;

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }
}

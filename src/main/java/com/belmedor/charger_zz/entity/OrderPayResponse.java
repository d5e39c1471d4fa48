package com.belmedor.charger_zz.entity;

/**
 * Answer of account/order/pay: the new top-up order's number.
 */
public class OrderPayResponse {
    private boolean state;
    private String orderNo;

    public boolean isState() {
        return state;
    }

    public String getOrderNo() {
        return orderNo;
    }
}

package com.belmedor.charger_zz.newinterface.bean;

/**
 * Base of the requests that send the customer as {"customer":{...}}.
 */
public class BaseRequest {
    private Customer customer;

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}

/*
 * Holds a customer and a deposit type as private fields with plain getters and setters; both stay
 * null until their setter is called.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class AddDepositBean {
    private Customer customer;
    private DepositType deposit;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public DepositType getDeposit() {
        return deposit;
    }

    public void setDeposit(DepositType deposit) {
        this.deposit = deposit;
    }
}

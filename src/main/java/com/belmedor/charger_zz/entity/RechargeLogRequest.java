/*
 * Request body that pairs a Customer with an AccountRecordParameterBean. Both are exposed through
 * plain getters and setters, with no defaults or validation, so an unset part remains null.
 */
package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.Customer;

public class RechargeLogRequest {

    private Customer        customer;
    private AccountRecordParameterBean accountRecordParameter;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public AccountRecordParameterBean getAccountRecordParameter() {
        return accountRecordParameter;
    }

    public void setAccountRecordParameter(AccountRecordParameterBean accountRecordParameter) {
        this.accountRecordParameter = accountRecordParameter;
    }

    /**
     * Static nested class, so it can be created and filled without a RechargeLogRequest instance
     * and then passed to setAccountRecordParameter.
     */
    public static class AccountRecordParameterBean {

        /**
         * Holds 0 until setOpType is called, and useDate stays null until it is set.
         */
        private int opType;
        private String useDate;

        public int getOpType() {
            return opType;
        }

        public void setOpType(int opType) {
            this.opType = opType;
        }

        public String getUseDate() {
            return useDate;
        }

        public void setUseDate(String useDate) {
            this.useDate = useDate;
        }
    }
}

package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.BaseRequest;

/**
 * A wallet top-up order for account/order/pay: the rule and the amount as a string of cents.
 */
public class OrderPayRequest extends BaseRequest {
    private AccountOrderParameterBean accountOrderParameter;

    public void setAccountOrderParameter(AccountOrderParameterBean accountOrderParameter) {
        this.accountOrderParameter = accountOrderParameter;
    }

    public static class AccountOrderParameterBean {
        private String ruleId;
        private String amount;

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}

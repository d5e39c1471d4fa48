/*
 * Request body that carries one deposit record: an id, two trade numbers, a type and a status, all
 * as strings set one by one.
 */
package com.belmedor.charger_zz.newinterface.bean;

/**
 * Reports a deposit payment; Deposit is an inner class, made with updateStatus.new Deposit().
 */
public class UpdateDepositStatus extends BaseRequest {
    private Deposit deposit;

    public void setDeposit(Deposit deposit) {
        this.deposit = deposit;
    }

    /**
     * Being non-static, each Deposit holds a hidden reference to the UpdateDepositStatus it was
     * made from, and setDeposit does not check it against that one.
     */
    public class Deposit {
        private String id;
        private String alipayOutTradeNo;
        private String alipayTradeNo;
        private String type;
        private String status;

        public void setId(String id) {
            this.id = id;
        }

        public void setAlipayOutTradeNo(String alipayOutTradeNo) {
            this.alipayOutTradeNo = alipayOutTradeNo;
        }

        public void setAlipayTradeNo(String alipayTradeNo) {
            this.alipayTradeNo = alipayTradeNo;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}

package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.BaseRequest;

/**
 * Asks account/pay for the payment parameters of a top-up order; payType "1" is Alipay, "2" WeChat.
 */
public class PayUrlRequest extends BaseRequest {
    private OrderPayBean orderPay;

    public void setOrderPay(OrderPayBean orderPay) {
        this.orderPay = orderPay;
    }

    public static class OrderPayBean {
        private String orderNo;
        private String payType;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }
    }
}

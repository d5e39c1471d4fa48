package com.belmedor.charger_zz.newinterface.bean;

/**
 * The result string of an Alipay payment, parsed for its trade number.
 */
public class AlipayRespone {
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        private String trade_no;

        public String getTrade_no() {
            return trade_no;
        }
    }
}

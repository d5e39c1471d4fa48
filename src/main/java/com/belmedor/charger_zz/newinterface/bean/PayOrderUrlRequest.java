/*
 * Extends BaseRequest with one nested payment record holding openid, alipayOutTradeNo and pay2,
 * all reached through getters and setters.
 */
package com.belmedor.charger_zz.newinterface.bean;

public class PayOrderUrlRequest extends BaseRequest {

    private DefrayLogBean defrayLog;

    public DefrayLogBean getDefrayLog() {
        return defrayLog;
    }

    public void setDefrayLog(DefrayLogBean defrayLog) {
        this.defrayLog = defrayLog;
    }

    /**
     * Static nested class, so an instance can be built on its own and then passed to setDefrayLog
     * without needing an outer request instance.
     */
    public static class DefrayLogBean {
        private String openid;
        private String alipayOutTradeNo;
        private int pay2;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getAlipayOutTradeNo() {
            return alipayOutTradeNo;
        }

        public void setAlipayOutTradeNo(String alipayOutTradeNo) {
            this.alipayOutTradeNo = alipayOutTradeNo;
        }

        public int getPay2() {
            return pay2;
        }

        public void setPay2(int pay2) {
            this.pay2 = pay2;
        }
    }
}

/*
 * Has read-only getters; DepositPayRespone extends it, so both share these payment fields.
 */
package com.belmedor.charger_zz.newinterface.bean;

/**
 * Payment parameters of appointment/makePay (decrypted message): the Alipay order string or the
 * WeChat PayReq values.
 */
public class PayOrderUrlRespone {
    /**
     * The first two fields serve Alipay and the rest are the WeChat values; the fields for the
     * method not chosen stay null unless set.
     */
    private String alipayOutTradeNo;
    private String alipayTradeStr;
    private String appId;
    private String mchId;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    /**
     * sign is a plain string like the others; this class neither computes nor checks it.
     */
    private String sign;

    public String getAlipayOutTradeNo() {
        return alipayOutTradeNo;
    }

    public String getAlipayTradeStr() {
        return alipayTradeStr;
    }

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

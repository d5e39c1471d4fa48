package com.belmedor.charger_zz.newinterface.bean;

/**
 * Deposit payment parameters of customer/addDeposit (decrypted message); type 0 is Alipay, 1 WeChat.
 */
public class DepositPayRespone extends PayOrderUrlRespone {
    private String id;
    private int type;
    private int status;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}

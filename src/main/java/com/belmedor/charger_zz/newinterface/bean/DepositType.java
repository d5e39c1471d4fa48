/*
 * Only setters exist, so the object is write-only; type and status are strings and amount is a
 * float.
 */
package com.belmedor.charger_zz.newinterface.bean;

/**
 * The deposit of an addDeposit request; type "0" is Alipay, "1" WeChat.
 */
public class DepositType {
    /**
     * The type code is a string here, while DepositPayRespone reports its type as an int.
     */
    private String type;
    private String status;
    private String openid;
    private float amount;

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}

package com.belmedor.charger_zz.entity;

/**
 * One account record of account/rechargeLog: opType 1 is a top-up, amount in cents, addTime in ms.
 */
public class RechargeLogResponse {
    private int opType;
    private int amount;
    private long addTime;
    private String remark;

    public int getOpType() {
        return opType;
    }

    public int getAmount() {
        return amount;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getRemark() {
        return remark;
    }
}

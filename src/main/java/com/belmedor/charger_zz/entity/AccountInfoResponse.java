package com.belmedor.charger_zz.entity;

/**
 * The wallet balance of account/accountInfo, in cents.
 */
public class AccountInfoResponse {
    private int amount;

    public int getAmount() {
        return amount;
    }
}

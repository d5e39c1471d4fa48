package com.belmedor.charger_zz.newinterface.bean;

/**
 * The deposit of customer/checkDeposit (decrypted message), in yuan.
 */
public class CheckDepositRespone {
    private float amount;

    public float getAmount() {
        return amount;
    }
}

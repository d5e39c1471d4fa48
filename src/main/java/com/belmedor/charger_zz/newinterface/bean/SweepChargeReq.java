package com.belmedor.charger_zz.newinterface.bean;

/**
 * Scan-to-charge request: the customer and the scanned terminal code.
 */
public class SweepChargeReq extends BaseRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}

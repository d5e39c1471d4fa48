/*
 * Serializable holder for a factory, a charger number and a gun number. Each value is read and
 * written through plain getters and setters, with no checks, and stays null until it is set.
 */
package com.belmedor.charger_zz.entity;

import java.io.Serializable;

public class ChargerScanInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String factory;
    private String chargerNo;
    private String gunNo;

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getChargerNo() {
        return chargerNo;
    }

    public void setChargerNo(String chargerNo) {
        this.chargerNo = chargerNo;
    }

    public String getGunNo() {
        return gunNo;
    }

    public void setGunNo(String gunNo) {
        this.gunNo = gunNo;
    }
}

/*
 * Reports only success, an error code and a message, with no data block, unlike
 * CustomerStatusRespone.
 */
package com.belmedor.charger_zz.newinterface.bean;

/**
 * Answer of appointment/stop.
 */
public class StopChargerRespone {
    private boolean state;
    private int errorCode;
    private String message;

    public boolean isState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

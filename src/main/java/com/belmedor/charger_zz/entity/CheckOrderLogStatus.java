/*
 * Holds the reply as a boolean state and a nested data.status of the shared Status type; both are
 * exposed through getters only.
 */
package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.Status;

/**
 * Answer of appointment/orderLogStatus; status index 5 means still charging.
 */
public class CheckOrderLogStatus {
    private boolean state;
    private DataBean data;

    public boolean isState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Status status;

        public Status getStatus() {
            return status;
        }
    }
}

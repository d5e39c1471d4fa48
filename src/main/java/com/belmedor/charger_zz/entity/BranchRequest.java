package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.BaseRequest;

/**
 * Terminals of a station for station/branch; type is the ordinal of TerminalState.
 */
public class BranchRequest extends BaseRequest {
    private StationBean station;
    private int type;

    public void setStation(StationBean station) {
        this.station = station;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class StationBean {
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }
}

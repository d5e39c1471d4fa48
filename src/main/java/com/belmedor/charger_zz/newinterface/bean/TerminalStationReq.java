package com.belmedor.charger_zz.newinterface.bean;

/**
 * Station list request: status 1 asks for stations with idle terminals, level holds star ratings.
 */
public class TerminalStationReq extends BaseRequest {
    private int status;
    private String locaName;
    private Object[] level;
    private String name;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLocaName(String locaName) {
        this.locaName = locaName;
    }

    public void setLevel(Object[] level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.belmedor.charger_zz.newinterface.bean;

/**
 * The customer object every request carries; null fields are left out of the JSON.
 */
public class Customer {
    private String id;
    private String phone;
    private String password;
    private String oldPwd;
    private String name;
    private String code;

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

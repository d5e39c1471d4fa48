/*
 * Has getters only, so nothing in this class changes the id, phone or name once the object exists.
 */
package com.belmedor.charger_zz.entity;

/**
 * The customer of customer/login (decrypted message).
 */
public class LoginRespone {
    private String id;
    private String phone;
    private String name;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}

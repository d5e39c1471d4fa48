package com.belmedor.charger_zz.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A received push notification, kept in the local database for the user uid.
 */
@Table(name = "Message")
public class Message {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "uid")
    private String uid;
    @Column(name = "message")
    private String message;
    @Column(name = "date")
    private String date;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

package com.belmedor.charger_zz.entity;

/**
 * A {"state","message"} answer, of which the callers show the message.
 */
public class BaseResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}

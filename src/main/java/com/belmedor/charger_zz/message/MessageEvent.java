package com.belmedor.charger_zz.message;

/**
 * An EventBus message carrying one string.
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

package com.vector.update_app.listener;

/**
 * Stand-in for update-app's ExceptionHandler (not served by any registry): told of each exception
 * during a check or an update.
 */
public interface ExceptionHandler {

    void onException(Exception e);
}

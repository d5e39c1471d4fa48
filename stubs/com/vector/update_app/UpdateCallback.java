package com.vector.update_app;

/**
 * Stand-in for update-app's UpdateCallback (not served by any registry): the steps of
 * UpdateAppManager.checkNewApp, which the app overrides.
 */
public abstract class UpdateCallback {

    /** Turns the server's reply into a bean; update "Yes" means there is a new version. */
    protected abstract UpdateAppBean parseJson(String json);

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}

package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

/**
 * Stand-in for update-app's IUpdateDialogFragmentListener (not served by any registry): told when
 * the user cancels the update dialog.
 */
public interface IUpdateDialogFragmentListener {

    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}

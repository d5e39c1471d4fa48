/*
 * Shows a dialog whose text field is prefilled with the current name, and passes the trimmed input
 * to an OnUpdateName callback when the user confirms; cancel just closes it.
 */
package com.belmedor.charger_zz.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belmedor.charger_zz.R;

/**
 * The dialog that edits the user name. It closes once the listener accepts the name.
 */
public class UpdateNameDialogUtil {
    /**
     * Replaced on each showUpdateNameDialog call; the click handlers read it when clicked, by
     * which time it has been assigned.
     */
    private AlertDialog mDialog;

    public void showUpdateNameDialog(Context context, String name, final OnUpdateName onUpdateName) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_update_name, null, false);
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        et_name.setText(name);
        // Places the cursor after the prefilled text.
        et_name.setSelection(et_name.getText().length());
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace at both ends is trimmed. Returning false keeps the dialog open, so
                // the callback can reject a name and let the user edit it.
                if (onUpdateName.onUpdateName(et_name.getText().toString().trim())) {
                    mDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The dialog is assigned before it is shown, so the button handlers above always find it
        // set.
        mDialog = new AlertDialog.Builder(context).setView(view).create();
        mDialog.show();
    }

    public interface OnUpdateName {
        /**
         * @return true when the name is taken, which closes the dialog
         */
        boolean onUpdateName(String name);
    }
}

/*
 * Builds a fresh Dialog from layout_dialog_take_photo each time it is shown, wires its three
 * choices and places it along the bottom at full width. Both public show methods open the same
 * sheet. Camera and gallery close the sheet and then call the matching OnSelectTakePhoneWay
 * method, while cancel only closes it.
 */
package com.belmedor.charger_zz.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belmedor.charger_zz.R;

/**
 * The bottom sheet that asks where a photo comes from: the camera or the gallery.
 */
public class TakePhotoDialog {
    private Activity mActivity;
    private Dialog mDialog;

    public TakePhotoDialog(Activity activity) {
        this.mActivity = activity;
    }

    public void showTakePhotoALLDialog(OnSelectTakePhoneWay onSelect) {
        showDialog(onSelect);
    }

    public void showTakeCarmareDialog(OnSelectTakePhoneWay onSelect) {
        showDialog(onSelect);
    }

    private void showDialog(final OnSelectTakePhoneWay onSelect) {
        mDialog = new Dialog(mActivity);
        // Must come before setContentView, or the window rejects the feature request.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_dialog_take_photo);
        mDialog.findViewById(R.id.tv_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before the callback means the sheet is gone whatever the callback
                // starts.
                mDialog.dismiss();
                onSelect.onPickFromCapture();
            }
        });
        mDialog.findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                onSelect.onPickFromGallery();
            }
        });
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
        // Gravity and size are applied to the window after show; MATCH_PARENT width with
        // WRAP_CONTENT height makes a full-width strip.
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnSelectTakePhoneWay {
        void onPickFromCapture();

        void onPickFromGallery();
    }
}

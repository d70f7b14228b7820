/*
 * Manages the recording dialog: showRecordingDialog builds and shows a new dialog, anmation starts
 * its icon's animation, and dismissDialog stops the animation and closes the dialog.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.voice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.caltaren.smartkitty.R;

/**
 * The dialog shown while a voice note is being recorded, with the signal bars moving.
 */
public class DialogManager {
    private final Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        mDialog = new Dialog(mContext);
        mDialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder, null));
        // The icon's background must be an AnimationDrawable, because anmation and dismissDialog
        // cast it to one.
        mIcon = (ImageView) mDialog.findViewById(R.id.iv_recorder_dialog);
        mDialog.show();
    }

    public void anmation() {
        // Does nothing before the first showRecordingDialog call.
        if (mIcon != null) {
            ((AnimationDrawable) mIcon.getBackground()).start();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            ((AnimationDrawable) mIcon.getBackground()).stop();
            mDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a later dismiss without a new show does
        // nothing.
        mDialog = null;
    }
}

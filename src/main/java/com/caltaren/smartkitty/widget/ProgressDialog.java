/*
 * Static helpers for a loading dialog with a message: createLoadingDialog builds it with the
 * alert_dialog style and shows it at once, and closeDialog dismisses it.
 */
package com.caltaren.smartkitty.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smartkitty.R;

/**
 * Loading dialog with a message. It shows itself when created; callers close it with
 * closeDialog (or dismiss()).
 */
public class ProgressDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_dialog_loading)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.alert_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // The back key closes it, but a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Ignores null and dialogs that are already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

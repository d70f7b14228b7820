/*
 * A titled dialog built from dialog_white, with confirm and cancel buttons. The constructors only
 * store the title, the listener and the optional button text. onCreate applies them when the
 * dialog is first shown, so the fields must be set before show.
 */
package com.caltaren.smartkitty.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;

/**
 * Two-button dialog. Confirm calls the confirm listener, cancel the cancel listener (if set);
 * both then dismiss.
 */
public class WhiteDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String confirmText;
    private OnConfirmListener onConfirmListener;
    /**
     * This is the app's own listener type, so setOnCancelListener below is an overload separate
     * from Dialog's and fires only for the cancel button.
     */
    private com.caltaren.smartkitty.data.listener.OnCancelListener onCancelListener;

    public WhiteDialog(@NonNull Context context, String title, OnConfirmListener onConfirmListener) {
        super(context, R.style.alert_dialog);
        this.title = title;
        this.onConfirmListener = onConfirmListener;
        setCancelable(true);
        // The back key closes the dialog without calling either listener, because only button
        // clicks go through onClick.
        setCanceledOnTouchOutside(false);
    }

    /** With another word than "确定" on the confirm button. */
    public WhiteDialog(@NonNull Context context, String title, OnConfirmListener onConfirmListener, String confirmText) {
        this(context, title, onConfirmListener);
        this.confirmText = confirmText;
    }

    public void setOnCancelListener(com.caltaren.smartkitty.data.listener.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_white);
        ((TextView) findViewById(R.id.title_white_dialog)).setText(title);
        // Without confirmText, the button keeps its layout text.
        if (confirmText != null) {
            ((TextView) findViewById(R.id.confirm_white_dialog)).setText(confirmText);
        }
        findViewById(R.id.confirm_white_dialog).setOnClickListener(this);
        findViewById(R.id.cancel_white_dialog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_white_dialog) {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        } else if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
        dismiss();
    }
}

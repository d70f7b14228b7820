/*
 * A dialog in the alert_dialog style that shows a title and one confirm button. The text is
 * supplied at construction and applied in onCreate. Clicking the button calls the
 * OnConfirmListener, if any, and then dismisses the dialog.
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

public class WhiteConfirmDialog  extends Dialog implements View.OnClickListener {

    private View mDialogView;
    private String title;
    private String confirm;
    private TextView titleView;
    private TextView Confirm;
    private com.caltaren.smartkitty.data.listener.OnCancelListener onCancelListener;
    private OnConfirmListener onConfirmListener;

    public WhiteConfirmDialog(@NonNull Context context, String title, OnConfirmListener onConfirmListener) {
        // Uses the default confirm label.
        this(context, title, onConfirmListener, "确认");
    }

    public WhiteConfirmDialog(@NonNull Context context, String title, OnConfirmListener onConfirmListener, String confirm) {
        super(context, R.style.alert_dialog);
        this.title = title;
        this.onConfirmListener = onConfirmListener;
        this.confirm = confirm;
        // The back key can cancel the dialog, but touching outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_white_confirm);
        // Views are looked up in the window content, which is filled only by the setContentView
        // just above.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleView = (TextView) mDialogView.findViewById(R.id.title_white_dialog);
        Confirm = (TextView) mDialogView.findViewById(R.id.confirm_white_dialog);
        titleView.setText(title);
        Confirm.setText(confirm);
        Confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Only the confirm button has this listener attached.
        if (id == R.id.confirm_white_dialog) {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            // Dismissed after the callback, and also when no listener was given.
            this.dismiss();

        }
    }




}

/*
 * Shows a titled dialog with up to two review opinions taken from a list of AppealResult entries.
 * The constructor stores the title, results and confirm listener. onCreate inflates the layout,
 * orders the results by their sort value and fills the first and second opinion slots. The confirm
 * button notifies the listener and then closes the dialog.
 */
package com.caltaren.smartkitty.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.OnConfirmListener;
import com.caltaren.smartkitty.data.model.consultant.comlaints.AppealResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 申诉结果界面
 */

public class AppealResultDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private String title;
    private OnConfirmListener onConfirmListener;
    private com.caltaren.smartkitty.data.listener.OnCancelListener onCancelListener;

    private TextView mTvFirstTittle;
    private TextView mTvFirstContent;
    private TextView mTvSecTittle;
    private TextView mTvSecContent;
    private TextView Confirm;

    private List<AppealResult> appealResult;

    private View mDialogView;

    public AppealResultDialog(Context context, String title, List<AppealResult> appealResult, OnConfirmListener onConfirmListener) {
        super(context, R.style.alert_dialog);
        this.title = title;
        this.appealResult = appealResult;
        this.onConfirmListener = onConfirmListener;

        // The back key closes the dialog, but touching outside it does not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appeal_result);
        // All views are looked up under the content root of this dialog's window.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleView = (TextView) mDialogView.findViewById(R.id.tv_title_dialog);
        mTvFirstTittle = mDialogView.findViewById(R.id.tv_dialog_first_tittle);
        mTvFirstContent = mDialogView.findViewById(R.id.tv_first_content);
        mTvSecTittle = mDialogView.findViewById(R.id.tv_dialog_sed_tittle);
        mTvSecContent = mDialogView.findViewById(R.id.tv_sed_content);
        Confirm = mDialogView.findViewById(R.id.confirm_white_dialog);
        if (appealResult != null) {
            // Collections.sort reorders the caller's list in place, ascending by getSort, so an
            // entry with sort 1 fills the first slot and an entry with sort 2 fills the second.
            Collections.sort(appealResult, new Comparator<AppealResult>() {
                @Override
                public int compare(AppealResult o1, AppealResult o2) {
                    return o1.getSort() - o2.getSort();
                }
            });
            // With three or more entries, only the two lowest sort values are shown. With zero
            // entries, or a null list, both slots keep their layout defaults.
            if (appealResult.size() >= 2) {
                mTvFirstTittle.setText("一次审核意见");
                mTvFirstContent.setText(appealResult.get(0).getDirections());
                mTvSecTittle.setText("二次审核意见");
                mTvSecContent.setText(appealResult.get(1).getDirections());
            } else if (appealResult.size() == 1) {
                mTvFirstTittle.setText("一次审核意见");
                mTvFirstContent.setText(appealResult.get(0).getDirections());
            }
        }
        titleView.setText(title);
        Confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is notified before dismissing, so it runs while the dialog is still
        // showing.
        if (v.getId() == R.id.confirm_white_dialog) {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            dismiss();
        }
    }
}

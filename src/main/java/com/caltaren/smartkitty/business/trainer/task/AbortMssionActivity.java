/*
 * Lets the user give a reason for abandoning a mission, either by picking an option or by typing
 * text. Typing any non-empty text clears the picked option, so the two inputs are not both filled
 * at once.
 */
package com.caltaren.smartkitty.business.trainer.task;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.utils.IsEmpty;

/**
 * Confirm closes the screen with RESULT_OK, which ends the live task. The typed text and the
 * selected option are not passed back.
 */
public class AbortMssionActivity extends BaseActivity implements View.OnClickListener {

    private TextView mConfirm;
    private EditText editText;
    private RadioGroup mRg;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_abort_mssion);

        mRg = findViewById(R.id.rg_abort_mission);
        editText = findViewById(R.id.et_abort_mission);
        mConfirm = findViewById(R.id.tv_abort_mission_confirm);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        // Relies on initComponent having already found the views wired here.
        mConfirm.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text back to empty does not restore the earlier choice.
                if (!IsEmpty.string(s.toString())) {
                    mRg.clearCheck();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view gets this listener, so any click that reaches here is a confirm.
        setResult(RESULT_OK);
        finish();
    }
}

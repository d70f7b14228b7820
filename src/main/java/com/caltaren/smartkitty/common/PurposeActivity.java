/*
 * Lets the user pick a purpose either from two radio buttons or by typing free text, and returns
 * the choice to the caller. mCustom is the one shared value. Typing sets it to the trimmed text
 * and clears the radio group. Checking a button empties the text box and sets mCustom to that
 * button's string resource. The confirm button reads mCustom and finishes with result code 3 and
 * the extra "mCustom", or with result code 0 when mCustom holds nothing.
 */
package com.caltaren.smartkitty.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.utils.IsEmpty;

public class PurposeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup mRadioGroup;
    private TextView mButton;
    private RadioButton mTraining, mMeeting;
    private EditText mEditText;
    private String mCustom;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_purpose);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_purpose_breed);
        mRadioGroup.setOnCheckedChangeListener(this);
        mButton = (TextView) findViewById(R.id.bt_purpose_yes);
        mButton.setOnClickListener(this);
        mTraining = (RadioButton) findViewById(R.id.rb_purpose_training);
        mMeeting = (RadioButton) findViewById(R.id.rb_purpose_meeting);
        initSearch();

    }

    private void initSearch() {
        mEditText = (EditText) findViewById(R.id.et_purpose_done);
        mEditText.addTextChangedListener(new TextWatcher() {
            //编辑框内容发生改变之前的回调
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //编辑框内容发生改变之后的回调
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because of the trim, input made only of spaces leaves mCustom empty and does not
                // clear the radio selection.
                mCustom = String.valueOf(s.toString().trim());
                if (!IsEmpty.string(mCustom)) {
                    mRadioGroup.clearCheck();
                }
            }

            //编辑框内容发生改变之后的回调
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // clearCheck() first reports the button it unchecks, then -1; neither is a choice, so the
        // typed text kept in mCustom stays.
        if (checkedId != -1 && !((RadioButton) group.findViewById(checkedId)).isChecked()) {
            return;
        }
        switch (checkedId) {
            case R.id.rb_purpose_training:
                mRadioGroup.check(R.id.rb_purpose_training);
                // The text is cleared before mCustom is assigned because setText(null) runs
                // onTextChanged, which sets mCustom to the empty string; in the reverse order the
                // chosen purpose would be wiped.
                mEditText.setText(null);
                mCustom = getString(R.string.train);
                break;
            case R.id.rb_purpose_meeting:
                // Same order as the training case: clear the box first, then store the resource
                // string.
                mRadioGroup.check(R.id.rb_purpose_meeting);
                mEditText.setText(null);
                mCustom = getString(R.string.meeting);
                break;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        // mCustom starts as null and is filled only by typing or by a radio choice. Result code 3
        // is the only outcome that carries data, and the caller reads it from the "mCustom" extra.
        if (!IsEmpty.string(mCustom)) {
            Intent intent = new Intent();
            intent.putExtra("mCustom", mCustom);
            setResult(3, intent);
            finish();
        } else {
            setResult(0);
            finish();
        }
    }

}

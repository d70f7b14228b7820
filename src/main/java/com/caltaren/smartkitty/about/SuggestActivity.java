/*
 * Collects feedback text from one input field and submits it with the current user's id when the
 * submit view is tapped. initComponent wires the views and caches the user id, onClick routes the
 * tap to submit, and submit checks the text before starting the async SuggestCase request. That
 * request's callbacks show a toast, and they close the screen only on success.
 */
package com.caltaren.smartkitty.about;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.about.usecase.SuggestCase;
import com.caltaren.smartkitty.data.network.subscriber.PureSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

/**
 * 意见反馈
 */

public class SuggestActivity extends BaseActivity implements View.OnClickListener {

    private TextView mSubmitBt;
    private EditText mContentEt;
    private int userId;
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_suggest);
        mSubmitBt = (TextView) findViewById(R.id.suggest_tv);
        mContentEt = (EditText) findViewById(R.id.content_et);
        // Turning off long-click stops the long-press text selection menu from appearing on the
        // field.
        mContentEt.setLongClickable(false);
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to a full-screen extract
        // editor, for example in landscape.
        mContentEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The id is read once here, so submit sends the user who was current when the screen
        // opened.
        userId = SmartKittyApp.getInstance().getUser_2().getId();
        setOnclick();
    }

    public void setOnclick(){
        mSubmitBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.suggest_tv://反馈提交
                submit();
                break;
            default:
                break;
        }
    }

    public void submit(){
        String content = mContentEt.getText().toString();
        // Text that IsEmpty.string rejects gets a toast, and no request is sent.
        if(IsEmpty.string(content)){
            CustomToast.showToast(SuggestActivity.this, getString(R.string.suggestion_null));
            return;
        }
        new SuggestCase(content,userId).execute(new PureSubscriber() {
            @Override
            public void onFailure(Throwable e) {
                // On failure the screen stays open with the typed text kept, so the user can tap
                // submit again.
                CustomToast.showToast(SuggestActivity.this, getString(R.string.suggestion_failed));
            }
            @Override
            public void onSuccess(Object o) {
                CustomToast.showToast(SuggestActivity.this, getString(R.string.suggestion_success));
                finish();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
}

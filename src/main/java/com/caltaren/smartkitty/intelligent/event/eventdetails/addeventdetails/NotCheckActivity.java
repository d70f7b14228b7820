/*
 * Collects an optional text reply and always returns it to the caller with result code 20 under
 * "mNotStr". Typed input passes through the same chunk-rejecting emoji filter used on the other
 * event screens. The screen closes as soon as the button is tapped, with no validation.
 */
package com.caltaren.smartkitty.intelligent.event.eventdetails.addeventdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotCheckActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditText;
    private Button mButton;

    // 拦截emoji表情输入
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // Any match rejects the whole typed or pasted chunk, and a toast explains why.
            if (emojiMatcher.find()) {
                CustomToast.showToast(NotCheckActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_not_check);
        mEditText = (EditText) findViewById(R.id.et_reply);
        mButton = (Button) findViewById(R.id.add_eventdetails_yes);
        mButton.setOnClickListener(this);
        mEditText.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * The button is the only view given this listener, so every call is a submit.
     */
    @Override
    public void onClick(View view) {
        String content = String.valueOf(mEditText.getText());
        Intent intent = new Intent();
        // Both branches return result 20. An empty reply is sent as "", so the caller always gets
        // a non-null "mNotStr".
        if(IsEmpty.string(content)){
            intent.putExtra("mNotStr", "");
            setResult(20, intent);
        }else{
            intent.putExtra("mNotStr", content);
            setResult(20, intent);
        }
        finish();
    }
}

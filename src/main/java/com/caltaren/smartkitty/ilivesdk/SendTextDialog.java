/*
 * Collects one line of text, sends it as a group message to the current room's IM group, then
 * closes. The send button and the keyboard's send action both call send(), and a successful send
 * hands the prefixed text to the owning live activity.
 */
package com.caltaren.smartkitty.ilivesdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.video.live.LiveWactherActivity;
import com.caltaren.smartkitty.video.live.publisher.LiveVideoActivity;
import com.caltaren.smartkitty.widget.CustomToast;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;

/**
 * 直播间发送文字：发到房间群组，自己的消息直接加到弹幕里
 */
public class SendTextDialog<T> extends Dialog {

    /**
     * Typed as T so either live activity can own the dialog. Only LiveVideoActivity and
     * LiveWactherActivity owners get the echoed text, and any other owner type is ignored.
     */
    private final T owner;
    private final EditText mInput;

    public SendTextDialog(Context context, int themeResId, T owner) {
        super(context, themeResId);
        this.owner = owner;
        setContentView(R.layout.dialog_send_text);
        mInput = (EditText) findViewById(R.id.et_send_text);
        findViewById(R.id.tv_send_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                // Returning true consumes the send action. Other actions return false so the
                // editor handles them normally.
                return true;
            }
            return false;
        });
    }

    private void send() {
        String text = mInput.getText().toString().trim();
        // Blank or whitespace-only input is rejected before any network call, and the dialog stays
        // open.
        if (IsEmpty.string(text)) {
            CustomToast.showToast(getContext(), "请输入内容");
            return;
        }
        // The sender's nickname is prefixed, so nickname N and text hi go out as N:hi. The same
        // string is shown locally on success.
        final String message = SmartKittyApp.getInstance().getUser_2().getNickname() + ":" + text;
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eGroupMsg, ILiveRoomManager.getInstance().getIMGroupId(), message);
        ILVLiveManager.getInstance().sendText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (owner instanceof LiveVideoActivity) {
                    ((LiveVideoActivity) owner).refreshRecyclerView(message);
                } else if (owner instanceof LiveWactherActivity) {
                    ((LiveWactherActivity) owner).refreshRecyclerView(message);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CustomToast.showToast(getContext(), "发送失败", errMsg);
            }
        });
        // Clearing and dismissing run right after sendText starts, not in the callback. The error
        // toast may therefore appear after the dialog is gone, and the typed text is not restored.
        mInput.setText("");
        dismiss();
    }
}

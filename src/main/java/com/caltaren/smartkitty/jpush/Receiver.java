/*
 * Dispatches push SDK broadcasts by their action string. Only custom messages lead to further
 * work: processCustomMessage turns them into app-wide "refreshCar" or "refreshWork" broadcasts
 * that carry the message text under "MESSAGE". The other actions only read an extra or log it. Any
 * exception thrown while handling, including one from processCustomMessage, is caught and dropped,
 * so a malformed intent ends silently.
 */
package com.caltaren.smartkitty.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.utils.LogUtil;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // A null action makes this switch throw, and the catch below absorbs it; actions not
            // listed here do nothing.
            switch (intent.getAction()) {
                case "cn.jpush.android.intent.REGISTRATION":
                    bundle.getString("cn.jpush.android.REGISTRATION_ID");
                    break;
                case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                    processCustomMessage(context, bundle);
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                    bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                    //打开通知
                    break;
                case "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK":
                    LogUtil.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
                    break;
                case "cn.jpush.android.intent.CONNECTION":
                    intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                    break;
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Maps the message text to a broadcast action: "接车" sends "refreshCar", "派工" sends
     * "refreshWork", and anything else sends nothing. A null message throws in the switch, and
     * onReceive's catch absorbs it.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        Intent intent = new Intent();
        String stringExtra = (String) bundle.get("cn.jpush.android.MESSAGE");
        switch (stringExtra) {
            case "接车":
                LogUtil.d("新车");
                intent.setAction("refreshCar");
                intent.putExtra("MESSAGE", (String) bundle.get("cn.jpush.android.MESSAGE"));
                SmartKittyApp.getInstance().getApplicationContext().sendBroadcast(intent);
                break;
            case "派工":
                intent.setAction("refreshWork");
                intent.putExtra("MESSAGE", (String) bundle.get("cn.jpush.android.MESSAGE"));
                SmartKittyApp.getInstance().getApplicationContext().sendBroadcast(intent);
                break;
            default:
                break;
        }
    }
}

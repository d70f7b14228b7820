/*
 * Starts WelcomeActivity in a new task in response to system broadcasts. On boot completion it
 * launches unconditionally. For the screen-on action and for the second boot check it launches
 * only when AppManager.getAppManager() returns null. Each launch sets FLAG_ACTIVITY_NEW_TASK
 * because a receiver's context is not an activity.
 */
package com.caltaren.smartkitty.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltaren.smartkitty.AppManager;
import com.caltaren.smartkitty.about.WelcomeActivity;
import com.caltaren.smartkitty.utils.LogUtil;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(intent.getAction().toString());
		// This literal equals Intent.ACTION_BOOT_COMPLETED, so a boot broadcast also reaches the
		// later ACTION_BOOT_COMPLETED check.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			Intent mainActivityIntent = new Intent(context, WelcomeActivity.class);
			mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainActivityIntent);
		}

		if (intent.getAction().equals("android.intent.action.Intent.ACTION_SCREEN_ON")) {
			LogUtil.d("ACTION_SCREEN_ON");
			if (AppManager.getAppManager() == null) {
				LogUtil.d("我被清空了，但是我又启动了");
				Intent mainActivityIntent = new Intent(context, WelcomeActivity.class);
				mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mainActivityIntent);
			}
		}

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (AppManager.getAppManager() == null) {
				Intent bootIntent = new Intent(context, WelcomeActivity.class);
				bootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(bootIntent);
			}
		}
	}

}

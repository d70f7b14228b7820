/*
 * Keeps a single process-wide stack of open activities. Activities register with addActivity and
 * leave with removeActivity, and finishAllActivity closes every one still held.
 */
package com.caltaren.smartkitty;

import android.app.Activity;

import java.util.Stack;

/**
 * <b>功能描述：</b>Activity栈管理 <br>
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes activities in push order, oldest first, then empties the stack so finished
     * activities are no longer held.
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}

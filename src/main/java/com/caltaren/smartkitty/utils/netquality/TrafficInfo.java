/*
 * Samples this app's send and receive byte counters once per interval on the given handler and
 * posts the differences as a BNetInfo message. startCalculateNetSpeed records the baseline and
 * schedules the first tick. Each tick reschedules itself until stopCalculateNetSpeed clears
 * running and removes it.
 */
package com.caltaren.smartkitty.utils.netquality;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

/**
 * 网速计算：每秒按本应用收发的字节数算出上行、下行速率，以 what=10086、obj=BNetInfo 发给 handler
 */
public class TrafficInfo {

    public static final int NET_SPEED = 10086;
    private static final long INTERVAL = 1000;

    private final int uid;
    private final Handler handler;
    private long lastTx, lastRx;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the chain if stop was called while this tick was already on its way.
            if (!running) {
                return;
            }
            long tx = bytes(TrafficStats.getUidTxBytes(uid));
            long rx = bytes(TrafficStats.getUidRxBytes(uid));
            // Integer division by 1024 truncates, e.g. 3000 bytes in one interval reports 2.
            Message msg = handler.obtainMessage(NET_SPEED, new BNetInfo((tx - lastTx) / 1024, (rx - lastRx) / 1024));
            handler.sendMessage(msg);
            lastTx = tx;
            lastRx = rx;
            handler.postDelayed(this, INTERVAL);
        }
    };

    public TrafficInfo(Context context, Handler handler) {
        this.uid = context.getApplicationInfo().uid;
        this.handler = handler;
    }

    // 不支持统计时为 UNSUPPORTED(-1)，按 0 计
    private static long bytes(long value) {
        return value == TrafficStats.UNSUPPORTED ? 0 : value;
    }

    public void startCalculateNetSpeed() {
        // Repeated starts are ignored, so only one tick chain runs.
        if (running) {
            return;
        }
        running = true;
        lastTx = bytes(TrafficStats.getUidTxBytes(uid));
        lastRx = bytes(TrafficStats.getUidRxBytes(uid));
        handler.postDelayed(tick, INTERVAL);
    }

    public void stopCalculateNetSpeed() {
        running = false;
        handler.removeCallbacks(tick);
    }
}

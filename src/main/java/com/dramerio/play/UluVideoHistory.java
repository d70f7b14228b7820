/*
 * Single entry point for history queries. queryVideoHistory registers the listener with
 * UluListenerManager first, so it is in place before JAYNetPlay.queryNvrHistory can answer. It
 * then asks for the year and month of start.
 */
package com.dramerio.play;

import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.struct.UluCamera;

import java.util.Calendar;

/**
 * Queries the recorded spans of a camera (NVR/device history); the answer comes to the listener
 * through UluListenerManager.
 */
public class UluVideoHistory {
    private static final UluVideoHistory single = new UluVideoHistory();

    private UluVideoHistory() {
    }

    public static UluVideoHistory getInstance() {
        return single;
    }

    /**
     * The SDK answers per month: the month of start is queried. Returns false for a null camera.
     */
    public boolean queryVideoHistory(UluCamera camera, Calendar start, Calendar end, OnUluHistoryListener listener) {
        if (camera == null) {
            return false;
        }
        UluListenerManager.getInstance().addHistoryListener(camera, listener);
        // Calendar.MONTH counts from 0, hence the +1: a start in March (MONTH 2) asks for month 3.
        return JAYNetPlay.getInstance().queryNvrHistory(camera, start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1);
    }
}

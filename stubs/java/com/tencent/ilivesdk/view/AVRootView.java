// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): the view of a room's video, plain
// slots (AVVideoView) each naming the member it shows: slot 0 fills the view, the others are small
// views stacked down one side.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AVRootView extends FrameLayout {

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final AVVideoGroup group;
    private final List<AVVideoView> slots = new ArrayList<>();
    private int subWidth = 240, subHeight = 320, subMarginY = 0, gravity = 2;
    private boolean localFullScreen = true;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        group = new AVVideoGroup(context);
        addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AVVideoGroup getVideoGroup() {
        return group;
    }

    public void setLocalFullScreen(boolean fullScreen) {
        localFullScreen = fullScreen;
    }

    /** 2 puts the small views on the right, otherwise on the left. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSubMarginY(int marginY) {
        subMarginY = marginY;
    }

    public void setSubWidth(int width) {
        subWidth = width;
    }

    public void setSubHeight(int height) {
        subHeight = height;
    }

    public void setBackground(int drawableRes) {
        group.setBackgroundResource(drawableRes);
    }

    public void setSubCreatedListener(final onSubViewCreatedListener listener) {
        post(listener::onSubViewCreated);
    }

    public int getChildCountOfSlots() {
        return slots.size();
    }

    public AVVideoView getViewByIndex(int index) {
        while (slots.size() <= index) {
            int i = slots.size();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            AVVideoView slot = i == 0 ? new AVVideoView(getContext(), 0, 0, 0, 0)
                    : new AVVideoView(getContext(), gravity == 2 ? width - subWidth : 0, subMarginY + (i - 1) * subHeight, subWidth, subHeight);
            slots.add(slot);
            group.addView(slot);
        }
        return slots.get(index);
    }

    public void bindIdAndView(int index, int srcType, String id) {
        for (AVVideoView slot : slots) {
            if (id != null && id.equals(slot.getIdentifier())) {
                slot.setIdentifier(null);
            }
        }
        getViewByIndex(index).setIdentifier(id);
    }

    /** Shows the member in the first free slot (or where it already is). */
    public boolean renderVideoView(boolean show, String id, int srcType, boolean autoLayout) {
        int free = -1;
        for (int i = 0; i < slots.size(); i++) {
            if (id.equals(slots.get(i).getIdentifier())) {
                return true;
            }
            if (free < 0 && slots.get(i).getIdentifier() == null) {
                free = i;
            }
        }
        getViewByIndex(free < 0 ? slots.size() : free).setIdentifier(id);
        return true;
    }

    public void closeUserView(String id, int srcType, boolean autoLayout) {
        for (AVVideoView slot : slots) {
            if (id != null && id.equals(slot.getIdentifier())) {
                slot.setIdentifier(null);
            }
        }
    }

    /** The two slots change the members they show; their places stay. */
    public void swapVideoView(int first, int second) {
        AVVideoView a = getViewByIndex(first), b = getViewByIndex(second);
        String id = a.getIdentifier();
        a.setIdentifier(b.getIdentifier());
        b.setIdentifier(id);
    }
}

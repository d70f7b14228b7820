// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): one video slot of AVRootView,
// a dark plain view naming the member whose video it stands for; a tap reaches the gesture listener.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AVVideoView extends BaseVideoView {
    private int posLeft, posTop, posWidth, posHeight;
    private String identifier;
    private GestureDetector detector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVVideoView(Context context, int left, int top, int width, int height) {
        super(context);
        posLeft = left;
        posTop = top;
        posWidth = width;
        posHeight = height;
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        setBackgroundColor(Color.rgb(40, 40, 48));
        autoLayout();
        setIdentifier(null);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
        setVisibility(identifier == null ? INVISIBLE : VISIBLE);
        invalidate();
    }

    public void setPosLeft(int left) {
        posLeft = left;
    }

    public void setPosTop(int top) {
        posTop = top;
    }

    public void setPosWidth(int width) {
        posWidth = width;
    }

    public void setPosHeight(int height) {
        posHeight = height;
    }

    public int getPosLeft() {
        return posLeft;
    }

    public int getPosTop() {
        return posTop;
    }

    /**
     * Always 0 here, unlike the SDK, which reports the incoming video's rotation.
     */
    public int getImageAngle() {
        return 0;
    }

    /**
     * The slot's height here, not the height of a decoded video frame.
     */
    public int getImageHeight() {
        return posHeight;
    }

    /** Places the view where setPos* said (a width or height of 0 or less fills the parent). */
    public void autoLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(posWidth > 0 ? posWidth : FrameLayout.LayoutParams.MATCH_PARENT,
                posHeight > 0 ? posHeight : FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = posLeft;
        params.topMargin = posTop;
        setLayoutParams(params);
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        detector = new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (identifier != null) {
            canvas.drawText(identifier, 16, 48, paint);
        }
    }
}

/*
 * Draws a pill-shaped gray track with a blue fill over it, whose width is the given percent of the
 * view's width; setCurrentCount stores the percent and redraws.
 */
package com.caltaren.smartkitty.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caltaren.smartkitty.R;

/**
 * 横向比例条：灰色底条上按百分比(0–100)画蓝色部分
 */
public class ProgressBlueView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws; onDraw resets it each time.
     */
    private final RectF mRect = new RectF();
    private float mCurrentCount;

    public ProgressBlueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCount(float percent) {
        mCurrentCount = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(getResources().getColor(R.color.light_gray));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // For example, width 200 and 30 percent give a fill 60 wide; the radius is half the
        // height, which rounds the ends.
        mRect.right = getWidth() * mCurrentCount / 100;
        mPaint.setColor(getResources().getColor(R.color.blue));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}

/*
 * Draws a list of short labels down a narrow view, one equal-height cell each, and maps touches to
 * cells. setNavigators replaces the labels and redraws. onTouchEvent reports the first cell on
 * press, each new cell while dragging, and the last cell on release or cancel.
 */
package com.caltaren.smartkitty.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caltaren.smartkitty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直索引条：自上而下等分画出各导航名（如分组名），触摸时把手指所在的名字交给监听器
 */
public class IndexBar extends View {

    public interface OnTouchingLetterChangeListener {
        void onTouchingLetterChanged(String letter);

        void onTouchingStart(String letter);

        void onTouchingEnd(String letter);
    }

    private List<String> mNavigators = new ArrayList<>();
    private OnTouchingLetterChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the cell under the finger, or -1 between gestures; it stops repeated change
     * callbacks while the finger stays within one cell.
     */
    private int mTouched = -1;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(context.getResources().getColor(R.color.appTheme));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 scaled pixels, so it follows the user's font-size setting.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        mListener = listener;
    }

    public void setNavigators(List<String> navigators) {
        mNavigators = navigators;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNavigators.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / mNavigators.size();
        for (int i = 0; i < mNavigators.size(); i++) {
            // The baseline is the cell centre plus a third of the text size, which roughly centres
            // the glyphs. For example, height 260 with 26 labels gives cells of 10, so label 3
            // sits at 35 + textSize/3.
            canvas.drawText(mNavigators.get(i), getWidth() / 2f, cell * i + cell / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNavigators.isEmpty() || mListener == null) {
            return false;
        }
        // Clamped so a drag above or below the bar stays on the first or last label. For example,
        // y 125 with 26 labels and height 260 gives index 12.
        int index = Math.max(0, Math.min(mNavigators.size() - 1, (int) (event.getY() * mNavigators.size() / getHeight())));
        String letter = mNavigators.get(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouched = index;
                mListener.onTouchingStart(letter);
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != mTouched) {
                    mTouched = index;
                    mListener.onTouchingLetterChanged(letter);
                }
                break;
            default:
                mTouched = -1;
                mListener.onTouchingEnd(letter);
                break;
        }
        return true;
    }
}

/*
 * A horizontally scrolling 24-hour timeline for choosing a playback time. mSeekTimeList holds
 * start/end pairs in milliseconds of the day, drawn as colored bars over a background track with
 * hour and 6-minute ticks. The selected time, mUpMilliseconds, is kept under a pointer drawn at
 * the view's horizontal center by converting it to a scroll offset with millisecond2Scroll. Touch
 * events drive a GestureDetector whose onScroll moves the selection and clamps it with
 * repairUpMillisecond. OnTouchToMoveListener is told the time on touch down, during a drag and on
 * release.
 */
package com.caltaren.smartkitty.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.dramerio.play.support.BUtils;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class UluSeekTimeBar extends View {

    /**
     * One day in milliseconds, 86,400,000. Every time value on this bar is an offset within a day.
     */
    public static final long MILLISECONDS_24 = 24 * 60 * 60 * 1000;
    private static final long SECONDS_24 = MILLISECONDS_24 / 1000;

    private Context mContext;
    /**
     * 回放时间段
     */
    private ArrayList<Long> mSeekTimeList = new ArrayList<>();
    private OnTouchToMoveListener mTouchToMoveListener;

    private TextView mTimeTag;

    /**
     * A null argument is ignored, so once a tag is set it cannot be cleared through this method.
     */
    public void setTimeTag(TextView timeTag) {
        if (timeTag != null) {
            mTimeTag = timeTag;
        }
    }

    public void setOnTouchToMoveListener(OnTouchToMoveListener listener) {
        mTouchToMoveListener = listener;
    }
    /**
     * 当前选择的日历
     */
    private long mSelectDate;




    public void setSelectedDate(long selectedDate) {
        mSelectDate = selectedDate;
    }

    public ArrayList<Long> getPlayTime() {
        return mSeekTimeList;
    }

    /**
     * Keeps the caller's list itself rather than a copy. It is expected to hold start and end
     * pairs, and the invalidate makes the next draw show them.
     */
    public void setHistoryTimes(ArrayList<Long> list) {


        mSeekTimeList = list;

        invalidate();
    }

    /**
     * Appends the items to the current list but does not invalidate, so they appear at the next
     * redraw.
     */
    public void addPlayTime(ArrayList<Long> playtime) {


        mSeekTimeList.addAll(new ArrayList<Long>(playtime));
    }
    private long mUpMilliseconds;
    /**
     * Clamps the time to 0 to 24 hours, then scrolls so that time sits under the center pointer.
     */
    public void moveTimeToPoint(long silents) {
        if (silents < 0) {
            silents = 0;
        } else if (silents > MILLISECONDS_24) {
            silents = MILLISECONDS_24;
        }
        mUpMilliseconds = silents;
        scrollTo((int) millisecond2Scroll(mUpMilliseconds), getScrollY());
        invalidate();
    }

    /**
     * Scroll offset that puts the given time at the view center. With a 1080 px view (total 2160
     * px), noon, 43,200,000 ms, maps to 1080 - 540 = 540.
     */
    private float millisecond2Scroll(long silents) {
        return (silents * mTotalWidth / MILLISECONDS_24) - mViewWidth / 2;
    }

    /**
     * Inverse of millisecond2Scroll: the time at the view center for a scroll offset. Needs
     * mTotalWidth to be nonzero, which holds only after the first draw.
     */
    private long scroll2Millisecond(float moveSilents) {
        return (long) (((moveSilents + mViewWidth / 2) * MILLISECONDS_24 / mTotalWidth));
    }

    /**
     * Keeps the selection within the day and, when today is shown, stops it from going past the
     * last recorded segment.
     */
    private void repairUpMillisecond() {

        if (mUpMilliseconds < 0) {
            mUpMilliseconds = 0;
        } else if (mUpMilliseconds > MILLISECONDS_24) {
            mUpMilliseconds = MILLISECONDS_24;
        }

        // mLastSeekSeconds is the end of the last pair drawn, or 0 when drawSeekTime drew nothing.
        if (mLastSeekSeconds != 0) {
            Calendar nCurr = Calendar.getInstance();
            DateUtils.UTC2Hms(nCurr);

            if (mLastSeekSeconds < mUpMilliseconds) {
                // The pin back to the last segment end applies only when the selected date is the
                // same day as now.
                if (DateUtils.equalSameDay(mSelectDate, nCurr.getTimeInMillis())) {
                    mUpMilliseconds = mLastSeekSeconds;
                }
            }
        }
    }


    private Paint  mPaint;
    private float  mViewWidth;
    private float  mViewHeight;

    private float  mTotalWidth;
    private float  mMoveMinUnit;    // 单位最小形式的移动像素单位
    private float  mSingleWidth;
    private int    fontTotalHeight;
    private float  mDisMultiple       = 0.2f;
    private static final int DEFAULT_LONG_LINE_COUNT  = 24;    // 长线个数
    private static final int DEFAULT_SHORT_LINE_COUNT = 240;    // 短线个数
    private static final int DEFAULT_LONG_LINE_HEIGHT = 50;
    private static final int DEFAULT_SHORT_LINE_HEIGHT= 20;
    private static final int DEFAULT_LONG_MINUTE = 60;
    private static final int DEFAULT_SHORT_MINUTE = 6;
    private              int mainLineY;

    private void initPaint() {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.light_gray));
        mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_dp_8));
    }

    /**
     * The whole day spans twice the view width. A 1080 px view gives 9 px per 6-minute tick, 90 px
     * per hour and mTotalWidth 2160 px. Because this runs on every draw, size changes are picked
     * up.
     */
    private void initDefault() {

        mViewWidth = getWidth();
        mViewHeight = getHeight();
        mSingleWidth = mViewWidth / DEFAULT_LONG_LINE_COUNT * mDisMultiple;
        mTotalWidth = mSingleWidth * DEFAULT_SHORT_LINE_COUNT;
        mMoveMinUnit = mSingleWidth * 2;
    }

    private int mUpLineYStart;
    private int mDownLongLineYStart ;
    private int mDownShortLineYStart;
    private int mainLineHeight = 300;
    private void getControlHeight() {
        // Computed once, on the first draw, from the font height and the view height at that
        // moment. Later height changes are not reflected.
        if (0 == fontTotalHeight) {
            // 计算文字高度
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            fontTotalHeight = (int) (fm.bottom - fm.top);
            mUpLineYStart = fontTotalHeight + 15;
            mainLineHeight = (int) (mViewHeight - mUpLineYStart);
            // Lower tick rows start 50 and 20 px above the bottom, so long and short ticks end
            // exactly at the bottom edge.
            mDownLongLineYStart = mUpLineYStart + mainLineHeight - 50;
            mDownShortLineYStart = mUpLineYStart + mainLineHeight - 20;
            mainLineY = mUpLineYStart + mainLineHeight / 2;
        }
    }

    private void drawMainLine(Canvas canvas) {

        mPaint.setColor(ContextCompat.getColor(mContext, R.color.appTheme));
        // A stroke as thick as the view fills the whole track. It reaches half a view width past
        // each end, so the track fills the view at 00:00 and 24:00.
        mPaint.setStrokeWidth(mViewHeight);
        canvas.drawLine(0 - mViewWidth / 2, mViewHeight / 2,
                mTotalWidth + mViewWidth / 2, mViewHeight / 2, mPaint);
    }

    // 由回放时间重组成秒数
    private long mLastSeekSeconds = 0;
    private void drawSeekTime(Canvas canvas) {

        // Reset on every draw. It ends up as the end of the last pair, which repairUpMillisecond
        // uses.
        mLastSeekSeconds = 0;
        if (null == this.mSeekTimeList) {
            return;
        }
        // At least one start/end pair is required. The loop reads items two at a time, so the list
        // is expected to have an even count.
        if (this.mSeekTimeList.size() < 2) {
            return;
        }

        float lastSeconds;
        float currSeconds;

        float playerUnit = mTotalWidth / SECONDS_24;
        for (int i = 0; i < this.mSeekTimeList.size(); i += 2) {
            // The Long divided by the int 1000 truncates to whole seconds before scaling by pixels
            // per second.
            lastSeconds = this.mSeekTimeList.get(i) / 1000 * playerUnit;
            currSeconds = this.mSeekTimeList.get(i + 1) / 1000 * playerUnit;

            mLastSeekSeconds = this.mSeekTimeList.get(i + 1);

            mPaint.setColor(ContextCompat.getColor(mContext, R.color.seek_bar_blue));
            mPaint.setStrokeWidth(mViewHeight);
            // A segment ending exactly at 24:00 is extended by half a view width to meet the
            // extended end of the track.
            if (mLastSeekSeconds == MILLISECONDS_24){
                canvas.drawLine(lastSeconds, mViewHeight / 2,
                        currSeconds + mViewWidth / 2, mViewHeight / 2, mPaint);
            } else {
                canvas.drawLine(lastSeconds, mViewHeight / 2,
                        currSeconds, mViewHeight / 2, mPaint);
            }
        }

    }

    private void drawTimeAndLine(Canvas canvas) {

        mPaint.setStrokeWidth(1);
        String time;

        // Draws 241 ticks, 0 to 240, one every 6 minutes. Every tenth tick is an hour, long and
        // labeled 00:00 to 24:00, with the label centered on it.
        for (int i = 0; i <= DEFAULT_SHORT_LINE_COUNT; i++) {

            if (i % 10 == 0) {
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.thirty_alpha_white));
                time = i / 10 < 10 ? "0" + i / 10 + ":00" : i / 10 + ":00";
                canvas.drawText(time, i * mSingleWidth - mPaint.measureText(time) / 2,
                        fontTotalHeight, mPaint);
            }

            mPaint.setColor(ContextCompat.getColor(mContext, R.color.thirty_alpha_white));
            if (i % 10 == 0) {
                mPaint.setStrokeWidth(3);
                canvas.drawLine(i * mSingleWidth, mUpLineYStart,
                        i * mSingleWidth, mUpLineYStart + DEFAULT_LONG_LINE_HEIGHT, mPaint);
                canvas.drawLine(i * mSingleWidth, mDownLongLineYStart,
                        i * mSingleWidth, mDownLongLineYStart + DEFAULT_LONG_LINE_HEIGHT, mPaint);
            } else {
                mPaint.setStrokeWidth(2);
                canvas.drawLine(i * mSingleWidth, mUpLineYStart,
                        i * mSingleWidth, mUpLineYStart + DEFAULT_SHORT_LINE_HEIGHT, mPaint);
                canvas.drawLine(i * mSingleWidth, mDownShortLineYStart,
                        i * mSingleWidth, mDownShortLineYStart + DEFAULT_SHORT_LINE_HEIGHT, mPaint);
            }
        }

    }

    private void drawSelectLine(Canvas canvas) {



        // The pointer image is decoded and scaled to the view height on every draw. It is centered
        // on the visible area at scrollX plus half the width.
        Bitmap src = BitmapFactory.decodeResource(mContext
                .getApplicationContext().getResources(),
                R.drawable.zhizhen);
        int newWidth = src.getWidth();
        int newHeight = (int) mViewHeight;
        Bitmap ret = BUtils.zoomBitmap(src, newWidth, newHeight);
        canvas.drawBitmap(ret, getScrollX() + mViewWidth / 2 - src.getWidth() / 2, 0, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layers are drawn back to front: track, recorded segments, ticks, then the pointer on
        // top. The final scrollTo keeps the selected time centered once the real width is known.
        initDefault();
        getControlHeight();
        drawMainLine(canvas);
        drawSeekTime(canvas);
        drawTimeAndLine(canvas);
        drawSelectLine(canvas);
        scrollTo((int) millisecond2Scroll(mUpMilliseconds), getScrollY());
    }

    /**
     * 手势监测
     */
    private GestureDetector mGestureDetector;

    public UluSeekTimeBar(Context context) {
        this(context, null);
    }

    public UluSeekTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        initPaint();
        mGestureDetector = new GestureDetector(this.mContext, onGestureListener);
        Calendar nCurr = Calendar.getInstance();
        // Starts at the current time of day. The view has no size yet, so the effective scroll is
        // applied in onDraw.
        mUpMilliseconds = DateUtils.UTC2Hms(nCurr.getTimeInMillis());
        moveTimeToPoint(mUpMilliseconds);
    }

    private boolean isScroll = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Callbacks fire before the gesture detector handles this event. Each move therefore
        // reports the time set by the previous move, and the first move, before isScroll is set,
        // reports nothing.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchToMoveListener != null) {
                    mTouchToMoveListener.onTouchToPrepare(mUpMilliseconds);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A result is sent only after a drag, so a plain tap gives a prepare callback
                // without a result.
                if (isScroll) {
                    isScroll = false;
                    if (mTimeTag != null) {
                        mTimeTag.setVisibility(View.GONE);
                    }
                    if (mTouchToMoveListener != null) {
                        mTouchToMoveListener.onTouchToResult(mUpMilliseconds);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchToMoveListener != null && isScroll) {

                    mTouchToMoveListener.onTouchToExecute(mUpMilliseconds);
                }
                break;
        }
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 手势监测
     */
    private int FLING_MIN_DISTANCE = 100;
    private int FLING_MIN_VELOCITY = 0;
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // distanceX is the previous x minus the current x, so dragging left gives a positive
            // value and a later time. The time is converted to a scroll offset, shifted, and
            // converted back.
            isScroll = true;
            // 横向滑动
            // e1第一个ACTION_DOWN MotionEvent
            // e2最后一个ACTION_MOVE MotionEvent

            mUpMilliseconds = scroll2Millisecond(millisecond2Scroll(mUpMilliseconds) + distanceX);

            repairUpMillisecond();

            if (mTimeTag != null) {
                mTimeTag.setVisibility(View.VISIBLE);
                // The tag shows the time under the pointer while dragging, and ACTION_UP hides it
                // again.
                mTimeTag.setText(DateUtils.getInstance().createTime(mUpMilliseconds));
            }

            scrollTo((int) millisecond2Scroll(mUpMilliseconds), getScrollY());
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Flings are not handled, so the bar stops where the finger lifts.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    };

    /**
     * Prepare fires on touch down, execute on moves during a drag, and result on release after a
     * drag. Each receives milliseconds into the day.
     */
    public interface OnTouchToMoveListener {

        void onTouchToPrepare(long timeTouching);

        void onTouchToExecute(long timeMoving);

        void onTouchToResult(long timeToMove);
    }

}

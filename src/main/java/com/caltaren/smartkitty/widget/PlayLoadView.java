/*
 * A loading overlay for video playback that switches between three states: loading with a rotating
 * image, failed, and a blank replacement view. showAnimationLoading starts a background thread on
 * the shared LoadTimeRunnable. That thread raises a simulated percentage and posts messages to a
 * Handler, which writes the value through updateProgress. If the count reaches 99 before
 * loadingSuccess stops it, the handler switches the view to the failed state. The fail flag,
 * guarded by lock, is shared by the UI calls and the handler. Once it is set, progress updates are
 * dropped.
 */
package com.caltaren.smartkitty.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.dramerio.play.support.L;

public class PlayLoadView extends LinearLayout
{
    /**
     * One runnable instance serves every loading thread. Its Handler is built along with the view,
     * so messages are handled on the thread that created the view.
     */
    private LoadTimeRunnable mTimeRunnable = new LoadTimeRunnable();

    private LinearLayout loading_back;
    private Animation mAnimation;
    private TextView mTvProgress;
    private TextView mTvLoadInfo;
    private ImageView mIvLoadAnim;
    private boolean fail;
    /**
     * Zero-length array used only as the monitor for fail, which is read and written from the
     * public state methods and the progress handler.
     */
    private byte[] lock = new byte[0];

    public PlayLoadView(Context context)
    {
        this(context, null);
    }

    public PlayLoadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
        initAnimation(context);
        initDis();
    }

    private void initViews(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.widget_play_load_view, this);
        mTvProgress = (TextView) findViewById(R.id.video_play_loading_progress);
        mTvLoadInfo = (TextView) findViewById(R.id.video_play_loading_info);
        mIvLoadAnim = (ImageView) findViewById(R.id.video_play_loading_animation);
        loading_back = (LinearLayout) findViewById(R.id.loading_back);
        // Hidden here, but the constructor's next step, initDis, makes the view visible again.
        setVisibility(INVISIBLE);
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void showBackPic(Bitmap bmpBack)
    {

        // A null bitmap replaces any earlier background with the alpha_all color.
        if (bmpBack == null)
        {
            loading_back.setBackgroundColor(getResources().getColor(R.color.alpha_all));
        } else
        {
            loading_back.setBackground(new BitmapDrawable(bmpBack));
        }
    }

    private void initAnimation(Context context)
    {
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_video);
        LinearInterpolator lir = new LinearInterpolator();
        mAnimation.setInterpolator(lir);
    }

    private void initDis()
    {
        // Constructor-time state: it shows the idle image with no rotation, and unlike
        // showAnimationLoading it starts no progress thread.
        setFail(false);
        setVisibility(VISIBLE);
        mTvLoadInfo.setText("正在请求加密视频");
        mIvLoadAnim.setEnabled(false);
        mIvLoadAnim.setImageResource(R.drawable.loading_progressbar);
        mTvProgress.setText("");
    }

    public void showAnimationLoading()
    {
        setFail(false);
        setVisibility(VISIBLE);
        mTvLoadInfo.setText("正在连接");
        mIvLoadAnim.setEnabled(false);
        mIvLoadAnim.setImageResource(R.drawable.loading_progressbar);
        mIvLoadAnim.startAnimation(mAnimation);
        // Each call starts a new thread on the same runnable, whose run resets progress to 0 and
        // both flags to true.
        Thread timeProgress = new Thread(mTimeRunnable);
        timeProgress.start();
    }

    public void showAnimationFailed()
    {
        // Setting fail first makes updateProgress ignore any progress messages still queued, so
        // the cleared progress text stays empty.
        setFail(true);
        setVisibility(VISIBLE);
        mTvLoadInfo.setText("连接失败");
        mIvLoadAnim.setEnabled(true);
        mIvLoadAnim.clearAnimation();
        mTvProgress.setText("");
        L.i("andy", "showAnimationFailed");
    }

    public void showAnimationReplace()
    {
        setFail(true);
        setVisibility(VISIBLE);
        mTvLoadInfo.setText("");
        mIvLoadAnim.setEnabled(true);
        mIvLoadAnim.clearAnimation();
        // Unlike the failed state, the image itself is removed, leaving only the background set by
        // showBackPic.
        mIvLoadAnim.setImageBitmap(null);
        mTvProgress.setText("");
    }

    public void loadingSuccess()
    {
        if (mTimeRunnable != null)
        {
            // Clearing both flags ends the progress loop at its next check, and because mIsTimeOut
            // is false, no timeout message is sent.
            mTimeRunnable.setTimeOut(false, false);
        }
        setVisibility(GONE);
    }

    public void updateProgress(int progress)
    {
        // After a failure, late progress messages leave the text untouched.
        if (!isFail())
        {
            mTvProgress.setText("" + progress);
        }
    }

    public boolean isFail()
    {
        synchronized (lock)
        {
            return fail;
        }
    }

    public void setFail(boolean b)
    {
        synchronized (lock)
        {
            this.fail = b;
        }
    }

    class LoadTimeRunnable implements Runnable
    {
        private static final long  DEFAULT_TIME_PROGRESS       = 50;
        private static final int   HANDLER_FLAG_UPDATE         = 1;
        private static final int   HANDLER_FLAG_FINISH         = 2;
        private static final int   HANDLER_FLAG_OUTTIME        = 3;
        private              float mProgress                   = 0;                                                               // 初始进度0~100
        private              boolean mIsRunning = false;
        private              boolean mIsTimeOut                = false;

        /**
         * Created without an explicit Looper, so it handles messages on the looper of the thread
         * that constructed the view. Removing pending messages with the same what keeps only the
         * newest update queued.
         */
        private Handler mHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                mHandler.removeMessages(msg.what);
                switch (msg.what)
                {
                    case HANDLER_FLAG_UPDATE:
                        int p = (int) mProgress;
                        updateProgress(p);
                        break;
                    case HANDLER_FLAG_OUTTIME:
                        showAnimationFailed();
                        break;
                }

            }

        };

        public void setTimeOut(boolean timeOut, boolean run)
        {
            this.mIsTimeOut = timeOut;
            mIsRunning = run;
        }

        @Override
        public void run()
        {
            // Reset on every start. mIsTimeOut stays true unless loadingSuccess clears it before
            // the loop ends.
            mProgress = 0;
            mIsRunning = true;
            mIsTimeOut = true;
            while (mIsRunning)
            {
                mHandler.sendEmptyMessage(HANDLER_FLAG_UPDATE);
                try
                {
                    Thread.sleep(DEFAULT_TIME_PROGRESS);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                // Progress slows in bands, one step every 50 ms. It takes about 39 steps to reach
                // 23, 142 to 66, 190 to 85, 120 to 91 and 800 to 99, roughly 1290 steps or a
                // little over a minute in all.
                if (mProgress < 23.0f)
                {
                    mProgress += 0.6;
                } else if (mProgress < 66)
                {
                    mProgress += 0.3;
                } else if (mProgress < 85)
                {
                    mProgress += 0.1;
                } else if (mProgress < 91)
                {
                    mProgress += 0.05;
                } else if (mProgress < 99)
                {
                    mProgress += 0.01;
                } else if (mProgress >= 99)
                {
                    mProgress += 0.01;
                }

                // Reaching 99 ends the loop on its own, and with mIsTimeOut still true this is
                // treated as a timeout.
                if (mProgress >= 99)
                {
                    mIsRunning = false;
                }
            }
            if (mIsTimeOut)
            {// 判断是  超时  还是 主动结束循环
                mHandler.sendEmptyMessage(HANDLER_FLAG_OUTTIME);
            }
        }
    }
}

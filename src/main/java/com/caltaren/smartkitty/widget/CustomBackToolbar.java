/*
 * A horizontal title bar in the app's theme colour that inflates its own layout of a left icon, a
 * title, and a right text and image, and fills them from XML attributes. Clicks on the left icon,
 * right text and right image all reach onClick. There the default left arrow finishes the hosting
 * Activity unless that Activity is HomeActivity. A custom left icon, the right views and the arrow
 * inside HomeActivity go to the listener given to addOnClickListener.
 */
package com.caltaren.smartkitty.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;

/**
 * 标题栏：左侧返回，中间标题，右侧文字或图片；标题、右侧文字/图片、左侧图片由XML属性设置
 */
public class CustomBackToolbar extends LinearLayout implements View.OnClickListener {

    private ImageView mLeftIv;
    private TextView mTitleTv;
    private TextView mRightTv;
    private ImageView mRightIv;
    private View.OnClickListener mListener;
    /**
     * True while the left icon is the default arrow; a leftImage attribute sets it false, so left
     * clicks then go to the listener.
     */
    private boolean mBack = true;

    public CustomBackToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.appTheme);
        // Inflating with this view as root adds the layout's children to the bar, which the
        // findViewById lookups below need.
        LayoutInflater.from(context).inflate(R.layout.widget_custom_back_toolbar, this);
        mLeftIv = (ImageView) findViewById(R.id.iv_toolbar_left);
        mTitleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        mRightTv = (TextView) findViewById(R.id.tv_toolbar_right);
        mRightIv = (ImageView) findViewById(R.id.iv_toolbar_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomBackToolbar);
        mTitleTv.setText(a.getString(R.styleable.CustomBackToolbar_toolbarTitle));
        String rightText = a.getString(R.styleable.CustomBackToolbar_rightText);
        // The right text and right image are made visible only when their attribute is given; 0
        // from getResourceId means no image was set.
        if (rightText != null) {
            mRightTv.setText(rightText);
            mRightTv.setVisibility(VISIBLE);
        }
        int rightImage = a.getResourceId(R.styleable.CustomBackToolbar_rightImage, 0);
        if (rightImage != 0) {
            mRightIv.setImageResource(rightImage);
            mRightIv.setVisibility(VISIBLE);
        }
        int leftImage = a.getResourceId(R.styleable.CustomBackToolbar_leftImage, 0);
        if (leftImage != 0) {
            mLeftIv.setImageResource(leftImage);
            mBack = false;
        }
        a.recycle();
        mLeftIv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
    }

    /**
     * 右侧图片、右侧文字和自定义的左侧图片（如经营分析选门店）的点击交给listener；默认的左侧箭头为返回（首页的标签页里也交给listener）
     */
    public void addOnClickListener(View.OnClickListener listener) {
        // Holds one listener, and a later call replaces it; while none is set, clicks that would
        // be routed to it are ignored.
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_toolbar_left && mBack && !(getContext() instanceof HomeActivity)) {
            // Outside an Activity context the arrow does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (mListener != null) {
            mListener.onClick(v);
        }
    }

    public void setTvMainTitleText(String title) {
        mTitleTv.setText(title);
    }

    public TextView getmRightTv() {
        return mRightTv;
    }

    public ImageView getmRightIv() {
        return mRightIv;
    }
}

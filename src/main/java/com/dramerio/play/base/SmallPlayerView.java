package com.dramerio.play.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramerio.play.support.DPUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Floating small-player layout that builds three children in order: a centered SurfaceView, a
 * full-size snapshot ImageView that starts hidden, and a top-right close button that starts
 * hidden. setSurfaceListener forwards surface creation and destruction and shows the close button
 * once a surface exists. updateBackground swaps the snapshot image and falls back to a bundled
 * asset when given null.
 */
public class SmallPlayerView extends RelativeLayout {
	private Context mContext;

	private ImageView mImgSnap;
	/**
	 * Public so callers can reach the video surface directly.
	 */
	public SurfaceView mSurface;	
	private Bitmap mBitmap;
	
	private RelativeLayout mClose;

	public View getClose() {
		return mClose;
	}

	public ImageView getSnapImageView() {
		return mImgSnap;
	}

	public SmallPlayerView(Context context) {
		super(context);
		initViews(context);
	}
	
	public SmallPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Later children draw on top in a RelativeLayout, so the snapshot covers the surface and the
	 * close button sits above both.
	 */
	private void initViews(Context context) {
		mContext = context;
		addSurface();
		addSnap();
		addClose();
	}
	
	private void addSnap() {
	    int snapW = DPUtils.dip2px(mContext, 70);
	    int snapH = DPUtils.dip2px(mContext, 124);
        
		mImgSnap = new ImageView(mContext);
		mImgSnap.setScaleType(ImageView.ScaleType.FIT_XY);
		mImgSnap.setLayoutParams(new LayoutParams(-1, -1));
		// Runs only after mImgSnap exists, because updateView writes into it.
		updateView();
		
		LayoutParams snap = new LayoutParams(-1, -1);
		// Rule 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE; -1 sizes are
		// MATCH_PARENT.
		snap.addRule(13, -1);

		addView(mImgSnap, snap);
		mImgSnap.setVisibility(View.GONE);
	}
	
	private void addSurface() {
		mSurface = new SurfaceView(mContext);
		LayoutParams surface = new LayoutParams(-2, -2);
		surface.addRule(13, -1);
		
		addView(mSurface, surface);
	}
	
	private void addClose() {
		int size = DPUtils.dip2px(mContext, 25);
		int sizeIcon = DPUtils.dip2px(mContext, 20);
		int margin = DPUtils.dip2px(mContext, 5);
		
		mClose = new RelativeLayout(mContext);
		mClose.setLayoutParams(new LayoutParams(size, size));
		
		ImageView icon = new ImageView(mContext);
		icon.setLayoutParams(new LayoutParams(sizeIcon, sizeIcon));		
		InputStream is = null;
		try {
			is = mContext.getAssets().open("player_v3_float_play_zoom_out.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The icon bitmap is decoded from the asset stream opened above.
		icon.setImageBitmap(BitmapFactory.decodeStream(is));
		mClose.addView(icon);
		mClose.setVisibility(View.GONE);
		
		LayoutParams close = new LayoutParams(-2, -2);
		// Rule 11 is ALIGN_PARENT_RIGHT; with the margins, the button sits 5dp from the top and
		// right edges.
		close.addRule(11);
		close.setMargins(0, margin, margin, 0);

		addView(mClose, close);
	}

	public interface FloatPlayListener {
		public void OnCreated(Surface surface);
		public void OnDestroyed();
	}
	
	/**
	 * Each call adds another holder callback, and earlier ones are kept.
	 */
	public void setSurfaceListener(final FloatPlayListener listener) {
		mSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				listener.OnDestroyed();		
			}

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				listener.OnCreated(surfaceHolder.getSurface());
				// The close button appears only once a surface exists, and nothing here hides it
				// again.
				mClose.setVisibility(View.VISIBLE);
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
									   int width, int height) {			
			}
		});
	}

	/**
	 * Passing null restores the default snapshot from assets.
	 */
	public void updateBackground(Bitmap image) {
		mBitmap = image;
		updateView();
	}
	
	private void updateView() {
		if (mBitmap != null) {
			mImgSnap.setImageBitmap(mBitmap);
		} else {
			InputStream is = null;
			try {
				is = mContext.getAssets().open("player_v3_float_play_default_snap.png");
			} catch (IOException e) {
				e.printStackTrace();
			}		
			mImgSnap.setImageBitmap(BitmapFactory.decodeStream(is));
		}
	}
}

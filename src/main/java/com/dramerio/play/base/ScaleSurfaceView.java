package com.dramerio.play.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dramerio.play.support.L;

/**
 * SurfaceView that turns touch gestures into zoom, pan, fling and tap calls on one
 * OnGestureListener. onTouchEvent sends events with more than one pointer to a
 * ScaleGestureDetector and single-pointer events to a GestureDetector. Pinches change mScale
 * within 1 to 6 and derive an offset that keeps the focus point in place, while scrolls pan only
 * when zoomed in. Both paths go through the private onScale, which clamps the stored offset before
 * notifying the listener. update must run before a touch arrives with a listener set, since the
 * detectors are created only there.
 */
public class ScaleSurfaceView extends SurfaceView {
	private static String TAG = "__player";
	protected Context mContext;
	private SurfaceHolder mSurfaceHolder = null;

	/**
	 * Current zoom factor, kept between MinScale and MaxScale by the pinch handler.
	 */
	private float mScale = 1.0f; 
	/**
	 * Last pan offset; onScale clamps it into the range from -(mScale-1) times the view size up to
	 * 0, and scrolling adds to it.
	 */
	private float mMiddleX = 0.0f; 
	private float mMiddleY = 0.0f;
	/**
	 * Zoom at pinch start and end, compared in onScaleEnd to pick ZoomIn or ZoomOut.
	 */
	private float mStartScale = 0.0f;
	private float mEndScale = 0.0f;

	/**
	 * Values passed as zoomType to the listener.
	 */
	public static int Unknown = 0;	
	public static int ZoomIn = 1;
	public static int ZoomOut = 2;

	private static float MinScale = Float.valueOf("1.0"); 
	private static float MaxScale = Float.valueOf("6.0");	

	private ScaleGestureDetector mScaleGestureDetector = null;
	private GestureDetector mGestureDetector = null;

	private OnGestureListener mOnTouchDownListener;
	/**
	 * mSurfaceV holds the width and mSurfaceH the height given to update; they bound the pan
	 * range.
	 */
	private int mSurfaceV, mSurfaceH;

	/**
	 * Each call resets the zoom to 1 and replaces both detectors.
	 */
	protected void update(Context ctx,int w, int h) {
		mContext = ctx;
		mSurfaceV = w;
		mSurfaceH = h;
		mScale = 1.0f;
		mGestureDetector = new GestureDetector(ctx, new GestureListener());
		mGestureDetector.setOnDoubleTapListener(new DoubleTapListener());
	    mScaleGestureDetector = new ScaleGestureDetector(ctx, new ScaleGestureListener());
	}

	public ScaleSurfaceView(Context context) {
		super(context, null);
		mContext = context;
	}

	public ScaleSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		mContext = context;
	}

	public ScaleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	private class GestureListener implements GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			L.d("_player","在按下动作时被调用");
			
			return true;
		} 

		@Override
		public void onShowPress(MotionEvent e) {
			L.d("_player","按住时被调用");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			L.d("_player","抬起时被调用");
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			L.d("_player","滚动时调用:e1("+e1.getX() + ","+e1.getY() +"), e2("+e2.getX()+","+e2.getY() +"), distance("+distanceX+","+distanceY+")");
			// Panning applies only when zoomed in. X subtracts the scroll distance and Y adds it,
			// since Y offsets count from the bottom: offset -100 with distanceX 20 becomes -120.
			if (mScale > MinScale) {
				onScale(mMiddleX-distanceX, mMiddleY+distanceY, mScale, ScaleSurfaceView.Unknown);
				return true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			L.d("_player","长按时被调用");
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			L.d("_player","手势滑动时别调用");
			// Horizontal directions are tested before vertical ones and the first match wins. A
			// swipe from x 400 to x 250 moves 150, above 120, so it reports Left. Speed is always
			// 5, and scrollable is true while zoomed in.
			float minMove = 120;   //最小滑动距离

			float beginX = e1.getX();
			float endX = e2.getX();
			float beginY = e1.getY();
			float endY = e2.getY();		

			if((beginX - endX) > minMove && Math.abs(velocityX) > 0){//左滑
				mOnTouchDownListener.onFling(FlingDirection.Left, 5, (mScale > MinScale ? true : false));
			}else if((endX - beginX) > minMove && Math.abs(velocityX) > 0){   //右滑
				mOnTouchDownListener.onFling(FlingDirection.Right, 5, (mScale > MinScale ? true : false));
			}else if((beginY - endY) > minMove && Math.abs(velocityY) > 0){   //上滑
				mOnTouchDownListener.onFling(FlingDirection.Up, 5, (mScale > MinScale ? true : false));
			}else if((endY - beginY) > minMove && Math.abs(velocityY) > 0){   //下滑
				mOnTouchDownListener.onFling(FlingDirection.Bottom, 5, (mScale > MinScale ? true : false));
			}
			return false;
		}
	}

	private class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			L.d("_player","触发双击回调");
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			L.d("_player","触发双击的按下跟抬起回调");
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			L.d("_player","触发单击确认回调");
			// Fires only once the detector has ruled out a double tap.
			mOnTouchDownListener.onSingleTapConfirmed();
			return false;
		}
	}

	public enum FlingDirection{Left, Right, Up, Bottom};
	public interface OnGestureListener{
		void onScale(float moveWidth, float moveHeight, float scale, int zoomType);
		void onFling(FlingDirection type, int speed, boolean scrollable);
		void onSingleTapConfirmed();
	};
	
	public void setOnTouchDownListener(OnGestureListener l) {
		mOnTouchDownListener = l;
	}

	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float x = detector.getFocusX();
			// Focus Y is flipped so it counts from the bottom edge, matching the Y offsets.
			float y = mSurfaceH - detector.getFocusY();
			// The scale factor is added rather than multiplied: zoom 2.0 with factor 1.1 becomes
			// 2.1 before clamping.
			float delta = detector.getScaleFactor() - 1.0f;
			mScale += delta;
			mScale = (mScale < MinScale ? MinScale : mScale);
			mScale = (mScale > MaxScale ? MaxScale : mScale);

			// The offset focus times (1 - scale) keeps the focus point fixed: focus x 200 at zoom
			// 2 gives -200.
			float w = x * (1 - mScale);		
			float h = y * (1 - mScale);
			ScaleSurfaceView.this.onScale(w, h, mScale, Unknown);

			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mStartScale = mScale;
			L.d("_player","mStartScale="+mStartScale);

			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			mEndScale = mScale;
			L.d("_player","mStartScale="+mStartScale+", mEndScale="+mEndScale);
			
			if (mStartScale == mEndScale) {
				//无缩放
			} else {
				// The end of a pinch sends offsets 0,0, which onScale stores as the new pan
				// offset. If the zoom did not change, nothing is sent.
				ScaleSurfaceView.this.onScale(0, 0, mScale, ((mEndScale - mStartScale) < 0 ? ZoomOut : ZoomIn));
			}
		}
	} 

	@Override  
	public boolean onTouchEvent(MotionEvent event){  
		if (mOnTouchDownListener != null) {
			// Two or more fingers are treated as a pinch, and one finger as tap, scroll or fling.
			int pointCount=event.getPointerCount();
			if(pointCount>1) {
				return mScaleGestureDetector.onTouchEvent(event);
			} else {
				return mGestureDetector.onTouchEvent(event);
			}
		} else {
			// Without a listener, touches fall back to default SurfaceView handling.
			return super.onTouchEvent(event);
		}		
	}

	/**
	 * Only the stored mMiddleX and mMiddleY are clamped; the listener gets the width and height as
	 * passed. At zoom 2 with width 1000, a stored X of -1200 is clamped to -1000.
	 */
	private void onScale(float width, float height, float scale, int type) {
		mMiddleX = width;
		mMiddleY = height;
		mScale = scale;

		float WidthLimitMin = -(mScale - 1) * mSurfaceV;
		float HeightLimitMin = -(mScale - 1) * mSurfaceH;

		mMiddleX = (mMiddleX > 0 ? 0.0f : mMiddleX);
		mMiddleX = (mMiddleX < WidthLimitMin ? WidthLimitMin : mMiddleX);
		mMiddleY = (mMiddleY > 0 ? 0.0f : mMiddleY);
		mMiddleY = (mMiddleY < HeightLimitMin ? HeightLimitMin : mMiddleY);
		mOnTouchDownListener.onScale(width, height, mScale, type);
	}
}

/*
 * A finger-drawing signature pad that keeps finished strokes in an offscreen bitmap and the stroke
 * in progress in a Path. Touch down starts the path, each move extends it with a quadratic
 * segment, and lifting the finger paints the path into the bitmap and empties it. onDraw shows the
 * bitmap and then the live path on top of it. Only the (Context, int, int) constructor creates the
 * bitmap, canvas, path and paint, so drawing, touch handling and getPaintBitmap need a view built
 * with it. getPaintBitmap returns a copy scaled to a fixed size, and clear wipes both layers.
 */
package com.caltaren.smartkitty.business.consultant.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View {
    public Paint mPaint = null; // 画笔
    Bitmap mBitmap = null; // 得到画面
    Canvas mCanvas = null; // 画布

    /**
     * The last touch point, used as the control point of the next curve segment.
     */
    float mX;
    float mY;

    private Path mPath;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawView(Context context, int w, int h) {
        super(context);
        //创建一个w*h的bitmap，并将该bitmap设置给canvas对象
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas();
        mPath = new Path();
        mCanvas.setBitmap(mBitmap);
        mPaint = new Paint(Paint.DITHER_FLAG);//笔刷
        mPaint.setColor(Color.BLACK);// 画笔颜色
        mPaint.setStyle(Paint.Style.STROKE);// 描边效果
        mPaint.setStrokeWidth(3);//画笔粗细, 单位为像素
        mPaint.setAntiAlias(true); //去锯齿处理
        mPaint.setDither(true);//增加抖动来平滑掉图片或绘图,
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the new point is the end, so each
                // move joins the stroke without gaps.
                mPath.quadTo(mX, mY, x, y);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_UP:
                //将路径保存在Canvas中，然后将路径重置
                mCanvas.drawPath(mPath, mPaint);
                // After the stroke is committed to the bitmap, resetting the path keeps onDraw
                // from painting it a second time.
                mPath.reset();
                break;
        }
        // Redrawing on every event lets the stroke in progress follow the finger.
        invalidate();//刷新，View.invalidate()是在主线程中调用的，View.postInvalidate()是在非UI线程(worker thread)中调用
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint bmpPaint = new Paint();
        canvas.drawBitmap(mBitmap, 0, 0, bmpPaint);//将mBitmap绘制到Canvas
        canvas.drawPath(mPath, mPaint);//将mPath通过画笔mPaint绘制到Canvas
    }

    /**
     * 得到签名图片
     *
     * @return bitmap
     */
    public Bitmap getPaintBitmap() {
        // The output is always 620x780, whatever the view size, so the signature is stretched if
        // the view has another aspect ratio.
        return resizeImage(mBitmap, 620, 780);
    }

    /**
     * 图片缩放
     *
     * @param bitmap
     * @param w
     * @param h
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        // The float cast avoids integer division: a 1240-wide source would give 620/1240 = 0 as an
        // int but 0.5 as a float; a 310x390 source scales by 2.0 on both axes.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true turns on filtering, which smooths the scaled strokes.
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
        return resizedBitmap;
    }

    /**
     * 清除画板
     */
    public void clear() {
        if (mBitmap != null) {
            /**通过Path.reset()方法重置Path对象中存储的路径信息
             * PorterDuff.Mode.CLEAR该参数为图形混合模式，这里选择Clear清空模式
             */
            mPath.reset();
            // CLEAR mode makes every pixel transparent, not white, so the bitmap goes back to an
            // empty state.
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            invalidate(); //刷新，View.invalidate()是在主线程中调用的，View.postInvalidate()是在非UI线程(worker thread)中调用
        }
    }
}

/*
 * Draws brand group headers for a vertical RecyclerView list of BGroupList items and pins the
 * current group's header at the top. getItemOffsets reserves a strip of mTitleHeight above each
 * item that starts a brand group. onDraw paints a header into that strip, and onDrawOver paints
 * the sticky header over the children, pushing it up as the next group arrives. All three index
 * mDatas by layout position, so the list must hold the same items in the same order as the
 * adapter.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.carmodel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.caltaren.smartkitty.data.model.consultant.cartype.BGroupList;

import java.util.List;

public class TitleDecorations extends RecyclerView.ItemDecoration  {
    private static final int COLOR_TITLE_BG = Color.parseColor("#3D4A53");
    private static final int COLOR_TITLE_FONT = Color.parseColor("#FFFFFF");
    /**
     * Static, so every instance shares it, and each constructor call overwrites it with the same
     * 16sp value in pixels.
     */
    private static int mTitleFontSize;
    private Paint mPaint;
    private Rect mBounds;
    private int mTitleHeight; // title的高
    /**
     * Held by reference, so changes the caller makes to the list are seen on the next layout and
     * draw.
     */
    private List<BGroupList> mDatas;
    /**
     * X position of the header text, used as is without adding the RecyclerView's left padding.
     */
    private int titleMargin;

    public TitleDecorations(Context context, List<BGroupList> mDatas, int titleMargin) {
        this.titleMargin = titleMargin;
        this.mDatas = mDatas;
        mPaint = new Paint();
        mBounds = new Rect();
        // 20dp in pixels; at a density of 3 this is 60px, used both as the reserved gap and as the
        // header height.
        mTitleHeight =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(mTitleFontSize);
        mPaint.setAntiAlias(true);//消除锯齿
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are walked, so headers are drawn just for items currently laid
        // out.
        final int childCount = parent.getChildCount();
        // 每当品牌变化就画一个title
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = params.getViewLayoutPosition();
            // A view that has no layout position reports -1, which is skipped.
            if (position > -1) {
                if (position == 0) {// 第1个要画title
                    drawTitleArea(c, left, right, child, params, position);
                } else {// 品牌变化了，说明是新的分组
                    // An item with a null brand never starts a header, but a non-null brand that
                    // follows a null one does.
                    if (null != mDatas.get(position).getBrand()) {
                        if (!mDatas.get(position).getBrand().equals(mDatas.get(position - 1).getBrand())) {
                            drawTitleArea(c, left, right, child, params, position);
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制标题区域
     *
     * @param c
     * @param left
     * @param right
     * @param child
     * @param params
     * @param position
     */
    private void drawTitleArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(COLOR_TITLE_BG);
        // Fills the gap reserved by getItemOffsets: the bottom edge sits at the child's top minus
        // its top margin, and the top edge is mTitleHeight higher.
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight, right, child.getTop() - params.topMargin, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(mDatas.get(position).getBrand(), 0, mDatas.get(position).getBrand().length(), mBounds);
        // The baseline centres the text's bounds in the strip; with mTitleHeight 60 and a bounds
        // height of 36, the baseline is 60/2 - 36/2 = 12px above the strip's bottom.
        c.drawText(mDatas.get(position).getBrand(), titleMargin, child.getTop() - params.topMargin - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        // Example with brands A, A, B, B, B: positions 0 and 2 get a top gap, 1 and 3 get none,
        // and 4, the last, gets only a bottom gap of mTitleHeight. Position 0 takes the first
        // branch, so it gets no bottom gap even when it is the only item.
        if (position > -1) {
            if (position == 0) {// 如果是第一个,设置头部的参数
                outRect.set(0, mTitleHeight, 0, 0);
            } else {
                // 3种情况 : 1, 跟上一个值但是值不一样,说明是一个新的element
                if (null != mDatas.get(position).getBrand()
                        && !mDatas.get(position).getBrand().equals(mDatas.get(position - 1).getBrand())) {//不等于前面一个，需要在头部画分类
                    if (position == mDatas.size() - 1) {//并且是最后一个的话，尾部也画一条线
                        outRect.set(0, mTitleHeight, 0, mTitleHeight);
                    } else {//并且不是最后一个的话，前一个base会画
                        outRect.set(0, mTitleHeight, 0, 0);
                    }
                } else {//和上个相等或没有品牌,最后一个
                    if (position == mDatas.size() - 1) {
                        outRect.set(0, 0, 0, mTitleHeight);
                    } else {
                        outRect.set(0, 0, 0, 0);//普通情况，不用画线
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager; NO_POSITION comes back when nothing is laid
        // out.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // The sticky header shows the first visible item's brand, and a null brand draws no sticky
        // header at all.
        String tag = mDatas.get(pos).getBrand();
        if (tag == null) {
            return;
        }
        // The first visible position is laid out, so a holder is found for it.
        View itemView = parent.findViewHolderForLayoutPosition(pos).itemView;
        //是否需要绘制偏移位移
        boolean flag = false;
        // Pushing applies only when the next item has a different brand, that is, when the first
        // visible item is the last of its group.
        if (pos + 1 < mDatas.size() && tag != null && !tag.equals(mDatas.get(pos + 1).getBrand())) {
            Log.d("zxt", "onDrawOver() called with: c = [" + itemView.getTop());
            if (itemView.getHeight() + itemView.getTop() < mTitleHeight) {//开始往上推动
                c.save();//记录原始位置
                flag = true;
                // The shift is the item's bottom minus mTitleHeight, which is negative here. With
                // mTitleHeight 60 and the item's bottom at 40, the header moves up 20px, so the
                // next group's header, drawn by onDraw, takes its place.
                c.translate(0, itemView.getHeight() + itemView.getTop() - mTitleHeight);
            }
        }
        mPaint.setColor(COLOR_TITLE_BG);
        // Drawn at the parent's top padding over the children; when flag is set, it is shifted by
        // the translate above.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, titleMargin, parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
        // Restore runs only when save ran, so the save and restore calls stay paired.
        if (flag) {
            c.restore();//恢复画布到之前保存的状态
        }
    }

}

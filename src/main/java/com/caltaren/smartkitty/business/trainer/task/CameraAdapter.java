/*
 * Shows captured items as RecyclerView rows, followed by one trailing capture tile while more
 * items can be added. getItemCount turns the comparison sign and the required count into a limit,
 * mSizeNumber. It reports the item count plus one for the tile until the list reaches that limit.
 * getItemViewType then marks the position just past the last item as the tile. Both holder types
 * store their position on the item view under the R.string.app_name key during binding and report
 * taps with it to the shared listener.
 */
package com.caltaren.smartkitty.business.trainer.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.List;

public class CameraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> mData;
    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1111;
    /**
     * Any non-empty value makes new capture tiles show the mf_zpps_1 image. It is read in the tile
     * holder's constructor, so setting it after a tile exists does not change that tile.
     */
    private String red;
    private String mExpression;
    private int mTensorNumber;
    private int mSizeNumber;

    /**
     * Copied into each holder when it is created, so it must be set before the list builds rows.
     */
    private ItemClickListener itemClickListener;

    public CameraAdapter(List<String> mData) {
        this.mData = mData;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public void setExpression(String expression) {
        mExpression = expression;
    }

    public void setTensorNumber(int mTensorNumber) {
        this.mTensorNumber = mTensorNumber;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for the binding code and the tile constructor, both of which load drawables
        // through it.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == NORMAL_TYPE) {
            View view = inflater.inflate(R.layout.item_task_camera, parent, false);
            holder = new MyViewHolder(view, itemClickListener);
        } else {
            View view = inflater.inflate(R.layout.item_task_foot_camera, parent, false);
            holder = new FootViewHolder(view, itemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.itemView.setTag(R.string.app_name, position);
            ImageLoadUtil.loadFromUrl(mContext, mData.get(position), myViewHolder.mImageView);
            // Entries ending in g or G, such as .jpg or .png URLs, get no overlay; all others get
            // the player overlay drawable. Both branches set the foreground, so recycled rows stay
            // correct.
            if (mData.get(position).endsWith("g") || mData.get(position).endsWith("G")) {
                myViewHolder.mFrameLayout.setForeground(null);
            } else {
                myViewHolder.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
            }
        } else {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.itemView.setTag(R.string.app_name, position);
        }
    }

    @Override
    public int getItemCount() {

        // mExpression must be set before the list asks for its count, because switching on a null
        // String throws NullPointerException. A sign other than the three listed leaves the
        // previous limit, which starts at 0.
        switch (mExpression) {
            case ">":
                mSizeNumber = 10000;
                break;
            case "<":
                mSizeNumber = mTensorNumber - 1;
                break;
            case "=":
                mSizeNumber = mTensorNumber;
                break;
        }

        // With a count of 3: ">" sets the limit to 10000, so the tile always follows the items.
        // "<" sets it to 2, so two items give two rows and no tile. "=" sets it to 3, so one item
        // gives two rows, the item and the tile.
        return mData.size() == mSizeNumber ? mSizeNumber : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This uses the limit computed by getItemCount, so it relies on that method having run
        // first.
        if (mData.size() < mSizeNumber) {
            if (position == mData.size()) {
                return FOOT_TYPE;
            }
        }
        return NORMAL_TYPE;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener mItemClickListener;

        private ImageView mImageView;
        private FrameLayout mFrameLayout;

        public MyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_task_photo_photo);
            mImageView.setOnClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.one_framelayout);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Uses the position stored on the item view at bind time.
                mItemClickListener.OnItemClick(v, (int) itemView.getTag(R.string.app_name));
            }
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener mItemClickListener;

        private ImageView mImageView;

        public FootViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_task_photo_get);
            mImageView.setOnClickListener(this);

            // red and mContext are already set here, because onCreateViewHolder assigns mContext
            // before constructing this holder.
            if (!IsEmpty.string(red)) {
                mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mf_zpps_1));
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(v, (int) itemView.getTag(R.string.app_name));
            }
        }
    }
}

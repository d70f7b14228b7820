/*
 * Shows up to two media thumbnails in a RecyclerView, followed by a footer cell while fewer than
 * two are present. onCreateViewHolder picks the photo or footer layout from the type that
 * getItemViewType returns. onBindViewHolder stores each cell's adapter position as a view tag, and
 * the holders' click handlers read that tag back and pass it to the listeners. Holders receive the
 * listeners when they are created, so both setters must be called before the list is first laid
 * out.
 */
package com.caltaren.smartkitty.intelligent.complaints.photoadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values from getItemViewType; FOOT_TYPE only has to differ from NORMAL_TYPE.
     */
    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1111;
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    /**
     * The caller's list is held by reference, not copied, so later changes to it appear after a
     * notify call.
     */
    public PhotoAdapter(List<String> mData) {
        this.mData = mData;
    }

    public void setLongClickListener(OnItemLongClickListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Cached for onBindViewHolder, which RecyclerView only calls after a holder has been
        // created.
        mContext = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (viewType == NORMAL_TYPE) {
            View view = layoutInflater.inflate(R.layout.photo_viewholder, parent, false);
            holder = new PhotoViewHolder(view, mItemClickListener, mLongClickListener);
        } else {
            View view = layoutInflater.inflate(R.layout.photo_foot_iewholder, parent, false);
            holder = new PhotoFootViewHolder(view,mItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            // The position is stored under the R.string.app_name key and rewritten on every bind,
            // so a recycled holder reports its current position when clicked.
            holder.itemView.setTag(R.string.app_name, position);
            String url = mData.get(position);
            //图片
            if (url.contains("jpg") || url.contains("png")) {
                ImageLoadUtil.loadFromUrl(mContext, url, ((PhotoViewHolder) holder).mImageView);
                ((PhotoViewHolder) holder).mFrameLayout.setForeground(null);
            //视频
            } else {
                ImageLoadUtil.loadFromUrl(mContext, url, ((PhotoViewHolder) holder).mImageView);
                ((PhotoViewHolder) holder).mFrameLayout.setForeground(mContext.getResources()
                        .getDrawable(R.drawable.layer_list_player));
            }
        } else {
            holder.itemView.setTag(R.string.app_name, position);
        }
    }

    @Override
    public int getItemCount() {
        // With 0 items this returns 1 (footer only), with 1 item it returns 2 (photo plus footer),
        // and with 2 items it returns 2 (both photos, no footer).
        return mData.size() == 2 ? 2 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the slot just past the data and exists only while there are fewer than two
        // items; for example, size 1 at position 1 gives FOOT_TYPE.
        return (mData.size() < 2 && position == mData.size()) ? FOOT_TYPE : NORMAL_TYPE;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView mImageView;
        private FrameLayout mFrameLayout;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;

        /**
         * The listeners are captured here, so a later setter call does not reach holders that
         * already exist.
         */
        public PhotoViewHolder(View itemView, ItemClickListener client,OnItemLongClickListener longClickListener) {
            super(itemView);
            mLongClickListener = longClickListener;
            mItemClickListener = client;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_image);
            mImageView.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.photo_framelayout);
        }

        @Override
        public void onClick(View view) {
            // The listener is called without a null check, so a click listener must be set before
            // this holder is created.
            mItemClickListener.OnItemClick(view, (Integer) itemView.getTag(R.string.app_name));
        }

        @Override
        public boolean onLongClick(View v) {
            mLongClickListener.OnItemLongClick(v, (Integer) itemView.getTag(R.string.app_name));
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }

    class PhotoFootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        private ItemClickListener mItemClickListener;
        public PhotoFootViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_lose_image);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // For the footer, the reported position equals the data size, which lets the listener
            // tell it apart from a photo.
            mItemClickListener.OnItemClick(view, (Integer) itemView.getTag(R.string.app_name));
        }
    }
}

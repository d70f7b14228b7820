/*
 * Shows a list of image URLs as pictures followed by one extra footer cell. getItemCount adds one
 * to the list size, and getItemViewType marks the last position as the footer. onCreateViewHolder
 * inflates the layout for each type, and onBindViewHolder loads the URL image into normal cells.
 * Clicks on either cell type, and long presses on images, report the row position stored in the
 * view's tag.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<String> mData = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    /**
     * getItemViewType returns the literals 0 and 1111 rather than these fields, so the two must be
     * kept equal.
     */
    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1111;
    public GalleryAdapter(List<String> mData) {
        this.mData = mData;
    }

    /**
     * Both listeners must be set before cells are created, because each holder copies them in
     * onCreateViewHolder.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Any type other than NORMAL_TYPE gets the footer layout.
        if (viewType == NORMAL_TYPE){
            View view = layoutInflater.inflate(R.layout.item_successive_gallery, parent, false);
            holder  = new GalleryHolder(view, mItemClickListener, mLongClickListener);
        }else {
            View view = layoutInflater.inflate(R.layout.item_footview_gallery, parent, false);
            holder = new GalleryFootViewHolder(view, mItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GalleryHolder){
            GalleryHolder mGalleryHolder = (GalleryHolder)holder;
            mGalleryHolder.itemView.setTag(R.string.app_name, position);
            // mContext is set in onCreateViewHolder, which runs before any bind, so it is not null
            // here.
            ImageLoadUtil.loadFromUrl(mContext, mData.get(position), mGalleryHolder.mImageView);
        }else if (holder instanceof GalleryFootViewHolder){
            GalleryFootViewHolder mGalleryHolder = (GalleryFootViewHolder)holder;
            // The footer's tag is mData.size(), so a click on it reports a position one past the
            // last URL.
            mGalleryHolder.itemView.setTag(R.string.app_name, position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 URLs give 4 items, with positions 0 to 2 as images and 3 as the footer; an
        // empty list still shows the footer alone.
        return mData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Only the position equal to the list size is the footer, and every other position is a
        // normal image cell.
        if (position == mData.size()) {
            type = 1111;
        } else {
            type = 0;
        }
        return type;
    }

    class GalleryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private ImageView mImageView;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;
        public GalleryHolder(View itemView, ItemClickListener mItemClickListener, OnItemLongClickListener mLongClickListener) {
            super(itemView);
            this.mItemClickListener = mItemClickListener;
            this.mLongClickListener = mLongClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_successive_gallery);
            mImageView.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (int)itemView.getTag(R.string.app_name));
        }

        @Override
        public boolean onLongClick(View v) {
            mLongClickListener.OnItemLongClick(v, (int)itemView.getTag(R.string.app_name));
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    class GalleryFootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView mImageView;
        private ItemClickListener mItemClickListener;
        public GalleryFootViewHolder(View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            this.mItemClickListener = mItemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_footview);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The footer has no long-press handling; only a tap is reported, with the footer's
            // position.
            mItemClickListener.OnItemClick(v, (int)itemView.getTag(R.string.app_name));
        }
    }
}

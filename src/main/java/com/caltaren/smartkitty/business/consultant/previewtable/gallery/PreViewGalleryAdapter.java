/*
 * Loads each image URL into a row through ImageLoadUtil, one row per URL with no footer. The bound
 * position is stored as a tag on the row, read back when the image is tapped, and passed to the
 * ItemClickListener.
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
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class PreViewGalleryAdapter extends RecyclerView.Adapter<PreViewGalleryAdapter.MyAdapter> {
    private Context mContext;
    private List<String> mData = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    public PreViewGalleryAdapter(List<String> mData) {
        this.mData = mData;
    }

    /**
     * Set this before rows are created, because each holder keeps the listener passed to it in
     * onCreateViewHolder.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false);
        MyAdapter mHolder = new MyAdapter(view, mItemClickListener);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        // The tag holds the current position, so a recycled row reports the item it now shows.
        holder.itemView.setTag(R.string.app_name, position);
        ImageLoadUtil.loadFromUrl(mContext, mData.get(position), holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's image and the listener given at creation; tapping the image reports the
     * position from the row's tag.
     */
    class MyAdapter extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView mImageView;
        private ItemClickListener mItemClickListener;
        public MyAdapter(View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            this.mItemClickListener = mItemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_gallery);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only taps on the image reach here, not taps elsewhere in the row.
            mItemClickListener.OnItemClick(v, (int)itemView.getTag(R.string.app_name));
        }
    }
}

/*
 * Shows a mixed list in a RecyclerView where String entries become time header rows and BFile
 * entries become picture rows with an image and a store name. The row type is chosen from each
 * entry's runtime class, so creating and binding holders relies on the list holding only these two
 * kinds. Binding stores the file URL as a tag on the image view, and a click on that image passes
 * the URL to the listener. The listener is handed to holders when they are created, so it must be
 * set before rows are created for those rows to report clicks.
 */
package com.caltaren.smartkitty.about.aboutAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    private static final int TYPE_TIME = 0;
    private static final int TYPE_PICTURE = 1;
    private List<Object> mBalbumResult;
    private Context mContext;
    private ItemClickDataListener<String> mItemClickDataListener;

    public VideoAdapter(List<Object> mBalbumResult, Context mContext) {
        this.mBalbumResult = mBalbumResult;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mBalbumResult.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a String is treated as a picture row and is cast to BFile when
        // bound.
        if (mBalbumResult.get(position) instanceof String) {
            return TYPE_TIME;
        }
        return TYPE_PICTURE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // TimeHodle holders are created only for TYPE_TIME, so the entry at this position is a
        // String.
        if (holder instanceof TimeHodle) {
            ((TimeHodle) holder).timeTv.setText((String) mBalbumResult.get(position));
        } else {
            // The URL is also saved as a tag under the R.string.app_name key, so a click on a
            // recycled holder reads the URL of the row it currently shows.
            BFile bFile = ((BFile) mBalbumResult.get(position));
            ImageLoadUtil.loadFromUrl(mContext, bFile.getFileUrl(), ((VideoHolder) holder).mVideoIm);
            ((VideoHolder) holder).mVideoShortStore.setText(bFile.getStoreName());
            ((VideoHolder) holder).mVideoIm.setTag(R.string.app_name, ((BFile) mBalbumResult.get(position)).getFileUrl());
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_TIME) {
            // Inflating without a parent means the parent's layout parameters are not applied to
            // the item's root view.
            View inflate = inflater.inflate(R.layout.item_time_video_about, null);
            holder = new TimeHodle(inflate);
        }

        if(viewType == TYPE_PICTURE) {
            View inflate1 = inflater.inflate(R.layout.item_picture_video_about, null);
            // The listener field is read here, so setting a listener later does not reach holders
            // that already exist.
            holder = new VideoHolder(inflate1, mItemClickDataListener);
        }

        // The holder stays null for any other view type, but getItemViewType only returns the two
        // constants.
        return holder;
    }

    class TimeHodle extends RecyclerView.ViewHolder {

        private final TextView timeTv;

        public TimeHodle(View view) {
            super(view);
            timeTv = view.findViewById(R.id.time_tv);
        }
    }

    class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mVideoIm;
        private ItemClickDataListener<String> mItemClickListener;
        private TextView mVideoShortStore;

        public VideoHolder(View view, ItemClickDataListener itemClickListener) {
            super(view);
            mItemClickListener = itemClickListener;
            mVideoIm = view.findViewById(R.id.video_im);
            mVideoShortStore = view.findViewById(R.id.video_store_shorter);
            mVideoIm.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The tag holds the URL from the latest bind, which is passed to the listener as a
                // String.
                mItemClickListener.OnItemClick(v, (String) mVideoIm.getTag(R.string.app_name));
            }

        }

    }

    public void setItemClickDataListener(ItemClickDataListener<String> itemClickDataListener) {
        mItemClickDataListener = itemClickDataListener;
    }

}

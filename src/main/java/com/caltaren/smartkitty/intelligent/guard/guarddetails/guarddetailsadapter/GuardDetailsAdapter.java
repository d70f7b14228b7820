/*
 * Feeds a RecyclerView from one mixed list in which String entries become time rows and BFile
 * entries become picture rows. getItemViewType picks the row kind from each entry's runtime type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the entry back to
 * fill it. Picture rows store their adapter position as a tag on their views, so PictureHolder can
 * report clicks and long clicks at that position to the listeners set on the adapter.
 */
package com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.ArrayList;

/**
 * ProjectName: SmartKitty
 * 类描述:防盗监控详情
 */

public class GuardDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any entry that is not a String is bound as a BFile, so an entry of any other type fails with
     * a ClassCastException when it is bound.
     */
    private ArrayList<Object> mData;
    private Context mContext;
    private static final int TYPE_TIME = 0;
    private static final int TYPE_PICTURE = 1;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    /**
     * Keeps a reference to the caller's list itself, so changes the caller makes to it appear only
     * after the adapter is notified.
     */
    public GuardDetailsAdapter(ArrayList<Object> mData) {
        this.mData = mData;
    }

    /**
     * Listeners are handed to each PictureHolder when it is created, so they should be set before
     * rows are first laid out; holders made earlier keep the values they were given.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setLongClickListener(OnItemLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The context captured here is used later by onBindViewHolder for image loading and
        // drawables, which works because RecyclerView creates a holder before binding it.
        this.mContext = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_TIME) {
            View view = layoutInflater.inflate(R.layout.item_guarddetails_time, parent, false);
            holder = new TimeViewHolder(view);
        } else {
            View view1 = layoutInflater.inflate(R.layout.item_guarddetails_picture, parent, false);
            holder = new PictureHolder(view1, mItemClickListener, mLongClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).mTime.setText(((String) mData.get(position)));
        } else {
            BFile file = (BFile) mData.get(position);
            ImageLoadUtil.loadFromUrl(mContext, file.getFileUrl(), ((PictureHolder) holder).mGuardDetailsPicture);
            ((PictureHolder) holder).mGuardDetailsLayout.setTag(R.string.app_name, position);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name, position);
            // A status of exactly "key" draws the delete overlay over the picture; the else branch
            // clears it, because a recycled holder may still carry the overlay from an earlier
            // row.
            if (!IsEmpty.string(file.getStatus()) && file.getStatus().equals("key")) {
                ((PictureHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.delete_view));
            } else {
                ((PictureHolder) holder).mFrameLayout.setForeground(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of one time string followed by two files yields types 0, 1, 1,
        // giving one time row above two picture rows.
        if ((mData.get(position)) instanceof String) {
            return TYPE_TIME;
        } else {
            return TYPE_PICTURE;
        }
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView mTime;

        public TimeViewHolder(View itemView) {
            super(itemView);
            this.mTime = itemView.findViewById(R.id.item_guarddetails_time);
        }
    }

    private class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private LinearLayout mGuardDetailsLayout;
        private ImageView mGuardDetailsPicture;
        private FrameLayout mFrameLayout;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;

        public PictureHolder(View itemView, ItemClickListener listener, OnItemLongClickListener mLongClickListener) {
            super(itemView);
            this.mGuardDetailsLayout = itemView.findViewById(R.id.fl_guarddetails_layout);
            this.mItemClickListener = listener;
            this.mLongClickListener = mLongClickListener;
            this.mFrameLayout = itemView.findViewById(R.id.fl_delete);
            this.mGuardDetailsPicture = itemView.findViewById(R.id.picture_im);
            // Only the FrameLayout listens, so both kinds of click report the position tag that
            // onBindViewHolder stored on it.
            mFrameLayout.setOnClickListener(this);
            mFrameLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(v, ((int) mFrameLayout.getTag(R.string.app_name)));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                mLongClickListener.OnItemLongClick(v, ((int) mFrameLayout.getTag(R.string.app_name)));
            }
            // Returns true even when no listener is set, so the long press is always consumed and
            // no plain click follows it.
            return true;
        }
    }
}

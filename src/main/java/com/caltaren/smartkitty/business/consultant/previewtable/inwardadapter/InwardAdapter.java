/*
 * Feeds a RecyclerView with photo and video thumbnails. While the list holds fewer than six
 * entries, it also adds one trailing footer cell. Entries ending in "jpg" load as plain images.
 * Every other entry is split into a thumbnail URL and a duration in seconds, and is shown with a
 * play overlay and an mm:ss label. Each bound view stores its adapter position as a tag, and the
 * holders read that tag back to report taps and long presses to the listeners.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.inwardadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.LogUtil;
import com.caltaren.smartkitty.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself is held, not a copy, so item counts and bindings always read its
     * current contents.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Scratch values that each video bind overwrites; together with mLast they hold only the most
     * recently bound entry's thumbnail URL and duration text.
     */
    private String mInward;
    /**
     * Captured in onCreateViewHolder and used by onBindViewHolder, so binding relies on a holder
     * having been created first.
     */
    private Context mContext;
    private final int NORMAL_TYPE = 0;
    /**
     * Any view type other than NORMAL_TYPE inflates the footer layout.
     */
    private final int FOOT_TYPE = 1111;
    private String mLast;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;


    public InwardAdapter(List<String> data) {
        mData = data;

    }

    /**
     * Holders copy the listeners when they are created, so set both before the list first lays
     * out; a later call does not reach holders that already exist.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater from = LayoutInflater.from(mContext);
        if (viewType == NORMAL_TYPE) {
            View view = from.inflate(R.layout.inward_item, parent, false);
            return new InwardHolder(view, mItemClickListener, mLongClickListener);
        } else {
            View view = from.inflate(R.layout.inward_footview, parent, false);
            return new InwardFootViewHolder(view, mItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof InwardHolder) {
            ((InwardHolder) holder).itemView.setTag(R.string.app_name, position);
            // Only this suffix picks the branch: anything not ending in "jpg" is parsed as a video
            // entry.
            if (mData.get(position).endsWith("jpg")) {
                LogUtil.d("照片url" + mData.get(position));
                // After loading the photo, the duration text and play overlay are cleared, since a
                // recycled holder may still show them from a video entry.
                ImageLoadUtil.loadFromUrl(mContext, mData.get(position), ((InwardHolder) holder).mImageView);
                ((InwardHolder) holder).mTextView.setText("");
                ((InwardHolder) holder).mFrameLayout.setForeground(null);

            } else {
                // Video entries are "<thumbnail url>_<duration in seconds>"
                LogUtil.d("视频拼接的url" + mData.get(position));
                mInward = mData.get(position);
                mInward = StringUtil.substringBeforeLast(mInward, "_");
                LogUtil.d("视频的url" + mInward);
                mLast = mData.get(position);
                // Takes everything after the last underscore, so an underscore earlier in the URL
                // does no harm: "thumb_125" gives "125". An entry with no underscore yields the
                // whole string, and a suffix that is not numeric makes parseInt throw
                // NumberFormatException.
                mLast = mLast.substring(mLast.lastIndexOf("_") + 1);
                LogUtil.d("视频的时长" + mLast);
                ((InwardHolder) holder).mTextView.setText(getDuration(Integer.parseInt(mLast)));
                ImageLoadUtil.loadFromUrl(mContext, mInward, ((InwardHolder) holder).mImageView);
                ((InwardHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.surface_inward_player));
            }
        } else {
            ((InwardFootViewHolder) holder).itemView.setTag(R.string.app_name, position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 entries give 5 items, with the footer at position 4; from 6 entries on, no
        // footer is added.
        return mData.size() < 6 ? mData.size() + 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: the footer sits exactly at position size(), and only while
        // there are fewer than six entries.
        if (mData.size() < 6) {
            if (position == mData.size()) {
                return FOOT_TYPE;
            } else {
                return NORMAL_TYPE;
            }
        } else {
            return NORMAL_TYPE;
        }
    }

    class InwardHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView mImageView;
        private FrameLayout mFrameLayout;
        private TextView mTextView;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;

        public InwardHolder(View view, ItemClickListener itemClickListener, OnItemLongClickListener longClickListener) {
            super(view);
            mItemClickListener = itemClickListener;
            mLongClickListener = longClickListener;
            mImageView = (ImageView) view.findViewById(R.id.iv_inward_item);
            // Only the image takes clicks, not the rest of the row.
            mImageView.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);
            mFrameLayout = (FrameLayout) view.findViewById(R.id.fl_framelayout_image1);
            mTextView = (TextView) view.findViewById(R.id.tv_inward_duration);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
        }

        @Override
        public boolean onLongClick(View v) {
            mLongClickListener.OnItemLongClick(v, (Integer) itemView.getTag(R.string.app_name));
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }

    class InwardFootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;
        private ItemClickListener mItemClickListener;

        public InwardFootViewHolder(View footview, ItemClickListener mItemClickListener) {
            super(footview);
            this.mItemClickListener = mItemClickListener;
            mImageView = (ImageView) footview.findViewById(R.id.iv_inward_item_footview);
            mImageView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The footer's tag equals the entry count, so the listener gets a position one past
            // the last data entry.
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
        }
    }

    /**
     * Turns seconds into mm:ss, padding minutes below ten with a zero. For example, 125 gives
     * "02:05", 600 gives "10:00" and 6000 gives "100:00", because minutes are not capped at 59.
     */
    public String getDuration(int durationm) {
        long minutes = durationm / 60;
        long seconds = durationm % 60;
        String time = "";
        if (minutes < 10) {
            time += "";
            time += "0";
        }
        time += minutes + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }
}

/*
 * Shows a list of picture URIs followed by one extra footer row that acts as a tap target after
 * the last picture. getItemCount adds one to the URI count, and getItemViewType marks that last
 * position as the footer. onCreateViewHolder and onBindViewHolder then choose the holder type from
 * that view type. Picture taps, picture long taps and footer taps are all reported with the
 * position stored in a view tag at bind time.
 */
package com.caltaren.smartkitty.business.consultant.consultantadapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.util.ArrayList;

public class WorkOrderAdapter extends RecyclerView.Adapter {
    public static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOT = 1;
    ArrayList<Uri> mUris;
    Context mContext;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    /**
     * Stores the long-click listener used by picture rows. Plain clicks use setClickListener.
     */
    public void setItemClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * The click listener is handed to holders when they are created, so it should be set before
     * the list first lays out. Holders that already exist keep the one they received.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public WorkOrderAdapter(ArrayList<Uri> uris, Context context) {
        mUris = uris;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With three URIs the count is four: positions 0 to 2 are pictures, and position 3, which
        // equals mUris.size(), is the footer.
        if (position == mUris.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FOOT) {
            View v = inflater.inflate(R.layout.item_foot_nape, null);
            return new FooterViewHolder(v,mItemClickListener);
        } else {
            View v = inflater.inflate(R.layout.item_work_order_picture, parent, false);
            return new PictureHolder(v,mItemClickListener,mLongClickListener);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            PictureHolder pictureHolder = (PictureHolder) holder;
            // The Uri is passed in its string form. The position tag lets clicks report the row
            // this holder is currently bound to.
            ImageLoadUtil.loadFromUrl(mContext, String.valueOf(mUris.get(position)), pictureHolder.mPicture);
            pictureHolder.mPicture.setTag(R.string.app_name,position);
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer is tagged with its own position, which equals mUris.size(), so a listener
            // can tell a footer tap from any picture tap.
            footerViewHolder.mPhotograph.setTag(R.string.app_name,position);
        }
    }

    @Override
    public int getItemCount() {
        return mUris.size() + 1;
    }

    class PictureHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,View.OnClickListener {
        private final ImageView mPicture;
        private OnItemLongClickListener mOnItemLongClickListener;
        private ItemClickListener mItemClickListener;

        public PictureHolder(View v, ItemClickListener listener, OnItemLongClickListener onItemLongClickListener) {
            super(v);
            mOnItemLongClickListener = onItemLongClickListener;
            mItemClickListener = listener;
            mPicture = (ImageView) v.findViewById(R.id.work_order_picture);
            mPicture.setOnLongClickListener(this);
            mPicture.setOnClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // Reads the adapter's current long-click listener rather than the holder's copy, so a
            // listener set after creation still applies.
            if (mLongClickListener != null) {
                mLongClickListener.OnLongClick(view, (Integer) mPicture.getTag(R.string.app_name));
            }
            // Returning true consumes the long press, so the click handler does not also fire.
            return true;
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(view, (Integer) mPicture.getTag(R.string.app_name));
            }
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout mPhotograph;
        private ItemClickListener mItemClickListener;

        public FooterViewHolder(View v, ItemClickListener itemClickListener) {
            super(v);
            mItemClickListener = itemClickListener;
            mPhotograph = (RelativeLayout) v.findViewById(R.id.rl_photograph);
            mPhotograph.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Reports the holder's whole row view rather than the tapped layout.
                mItemClickListener.OnItemClick(itemView, (Integer) mPhotograph.getTag(R.string.app_name));
            }
        }
    }

    public interface OnItemLongClickListener {
        void OnLongClick(View v, int position);
    }
}

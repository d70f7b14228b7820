/*
 * Shows a mixed list of date headers and captured media files in a RecyclerView. Each String entry
 * becomes a time row, and every other entry is cast to BFile and shown as a picture cell.
 * getItemViewType picks the row kind from the entry's runtime class, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it in. Picture cells store their adapter
 * position as a tag on two tappable areas, so PictureHolder.onClick can report that position to
 * the ItemClickListener. The listener is handed to each PictureHolder when it is created, so
 * setItemClickListener must be called before the list is first laid out.
 */
package com.caltaren.smartkitty.intelligent.complaints.videofragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;

import java.util.List;

public class CaeraAdapter extends RecyclerView.Adapter {

    private ItemClickListener itemClickListener;
    private static final int TYPE_TIME = 0;
    private static final int TYPE_PICTURE = 1;
    /**
     * The caller's list itself is stored, so changes the caller makes to it are what the adapter
     * shows. Entries must be String or BFile, since anything else fails the BFile cast in
     * onBindViewHolder.
     */
    private List<Object> mBalbumResult;
    private Context mContext;
    public CaeraAdapter(List<Object> balbumResult, Context context) {
        mBalbumResult = balbumResult;
        mContext = context;
    }

    /**
     * Only PictureHolders created after this call receive the listener; holders built earlier keep
     * the one they were given, which may be null.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        RecyclerView.ViewHolder holder = null;

        // getItemViewType only returns TYPE_TIME or TYPE_PICTURE, so one of the two branches below
        // always assigns the holder.
        if (viewType == TYPE_TIME){
            View view = inflater.inflate(R.layout.item_time_video_about,null);
            holder = new TimeHodle(view);
        }
        if (viewType == TYPE_PICTURE){
            View view = inflater.inflate(R.layout.item_album_camera, null);
            holder = new PictureHolder(view,itemClickListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The inherited getItemViewType returns the default 0, which equals TYPE_TIME but
                // not TYPE_PICTURE, so both checks pass only for time rows. On a time row, the
                // first tap just installs a new listener, and later taps log the position; on a
                // picture row, the tap does nothing here.
                if (getItemViewType(position) == TYPE_TIME || CaeraAdapter.super.getItemViewType(position) == getItemViewType(position)) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            LogUtil.e(""+position);
                        }
                    });
                }

            }
        });

        if (holder instanceof TimeHodle){
            ((TimeHodle) holder).timeTv.setText((CharSequence) mBalbumResult.get(position));
        } else {
            // Below, the position is also written as a tag under key R.string.app_name on both
            // tappable areas, which is how PictureHolder.onClick learns which item was tapped.
            BFile bFile= (BFile) mBalbumResult.get(position);
            // String.valueOf turns a null URL into "null", so a missing URL takes the non-jpg
            // branch. Both branches load the same URL into the thumbnail and differ only in the
            // play overlay: "a.jpg" hides it and "a.mp4" shows it.
            if (String.valueOf(bFile.getFileUrl()).endsWith("jpg")){
                ((PictureHolder) holder).mImageView.setVisibility(View.GONE);
                ImageLoadUtil.loadFromUrlnull(mContext,bFile.getFileUrl(),((PictureHolder) holder).mPictureIm);
            } else {
                ((PictureHolder) holder).mImageView.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadFromUrlnull(mContext,bFile.getFileUrl(),((PictureHolder) holder).mPictureIm);
            }

            ((PictureHolder) holder).mRelativeLayout.setTag(R.string.app_name,position);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name,position);
           ((PictureHolder) holder).mStoreShorter.setText(bFile.getStoreName());
            // Only a status of exactly "key" shows the selected choose_2 mark; a null, empty or
            // any other status shows choose_1. The emptiness check comes first so equals is never
            // called on a null status.
            if (!IsEmpty.string(bFile.getStatus())&&bFile.getStatus().equals("key")){
                ((PictureHolder) holder).mImageCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choose_2));
            }else {
                ((PictureHolder) holder).mImageCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choose_1));
            }

        }
    }



    @Override
    public int getItemCount() {
        return mBalbumResult.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided per position from the entry's class; for example, a list of a header
        // string followed by a BFile gives TYPE_TIME, then TYPE_PICTURE.
        if (mBalbumResult.get(position) instanceof String) {
            return TYPE_TIME;
        } else {
            return TYPE_PICTURE;
        }
    }

    class TimeHodle extends RecyclerView.ViewHolder {
        private final TextView timeTv;
        public TimeHodle(View view) {
            super(view);
            timeTv= (TextView) view.findViewById(R.id.time_tv);
        }
    }

    class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mStoreShorter;
        private ItemClickListener mItemClickListener;
        private final ImageView mPictureIm;
        private FrameLayout mFrameLayout;
        private RelativeLayout mRelativeLayout;
        private ImageView mImageView;
        private ImageView mImageCheck;
        public PictureHolder(View view,ItemClickListener itemClickListener) {
            super(view);
            mItemClickListener = itemClickListener;
            mPictureIm= (ImageView) view.findViewById(R.id.picture_im);
            mStoreShorter= (TextView) view.findViewById(R.id.store_shorter);
            mImageView=(ImageView) view.findViewById(R.id.iv_play);
            mImageCheck=(ImageView) view.findViewById(R.id.check_image);
            mFrameLayout = (FrameLayout) view.findViewById(R.id.check_framelayout);
            mFrameLayout.setOnClickListener(this);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.down_rl);
            mRelativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Both cases read back the position tag written in onBindViewHolder and unbox it as an
            // Integer, so the holder must have been bound before a tap arrives.
            switch (view.getId()) {
                case R.id.check_framelayout:
                    if (mItemClickListener != null){
                        mItemClickListener.OnItemClick(view,(Integer)mFrameLayout.getTag(R.string.app_name));
                    }
                    break;
                case R.id.down_rl:
                    if(mItemClickListener != null) {
                        mItemClickListener.OnItemClick(view,(Integer)mRelativeLayout.getTag(R.string.app_name));
                    }
                    break;
            }
        }
    }

}

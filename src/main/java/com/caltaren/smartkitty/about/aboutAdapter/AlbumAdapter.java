/*
 * Shows one mixed list as a grid of section rows and file tiles. String entries become time
 * headers, and every other entry is cast to BFile and drawn as a thumbnail with a store name and a
 * selection overlay. getItemViewType picks the holder type from the entry's class, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the holder and stores
 * the position as a tag on the tile's frame. PictureHolder reads that tag back on a tap or long
 * press and reports the position to the listeners the adapter handed it at creation.
 */
package com.caltaren.smartkitty.about.aboutAdapter;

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
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;

import java.util.List;

/**
 * 相册适配器，字符串条目为时间，其余条目为文件
 */

public class AlbumAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private final static int TYPE_TIME = 0;
    private final static int TYPE_PICTURE = 1;

    private ItemClickListener itemClickListener;
    private OnItemLongClickListener mLongClickListener;

    /**
     * The list is kept by reference, so the owner can add or clear entries and then call a notify
     * method. Entries must be either String or BFile, because binding casts each one to one of the
     * two.
     */
    private List<Object> mBalbumResult;

    public AlbumAdapter(List<Object> mBalbumResult,Context mContext) {
        this.mBalbumResult = mBalbumResult;
        this.mContext=mContext;
    }
    /**
     * Holders capture the listener when they are created, so it has to be set before the first
     * layout; holders built earlier keep the old value.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = null;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater from = LayoutInflater.from(mContext);

        if (viewType == TYPE_TIME) {
            inflate = from.inflate(R.layout.item_time_video_about, null);
            holder = new TimeHodle(inflate);
        }

        if (viewType == TYPE_PICTURE) {
            inflate = from.inflate(R.layout.item_album_about, null);
            holder = new PictureHolder(inflate,itemClickListener,mLongClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
//        设置监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The superclass version returns the adapter default of 0, which equals TYPE_TIME,
                // so the test passes only for time rows. The first tap on such a row replaces this
                // listener with one that just logs the bound position.
                if (getItemViewType(position)==TYPE_TIME || AlbumAdapter.super.getItemViewType(position)==getItemViewType(position)) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.e(position+"");
                        }
                    });
                }
            }
        });

        if (holder instanceof TimeHodle){
                String mTime = (String) mBalbumResult.get(position);
            ((TimeHodle) holder).timeTv.setText(mTime);
        }else {
            BFile bFile = (BFile) mBalbumResult.get(position);
            // String.valueOf turns a null URL into "null", so a missing URL counts as non-jpg and
            // shows the play icon. URLs ending in jpg hide the icon.
            if (String.valueOf(bFile.getFileUrl()).endsWith("jpg")) {
                PictureHolder pH= ((PictureHolder) holder);
                pH.mImageView.setVisibility(View.GONE);
                ImageLoadUtil.loadFromUrlnull(mContext, bFile.getFileUrl(), pH.mPictureIm);
            }else {
                ((PictureHolder) holder).mImageView.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadFromUrlnull(mContext, bFile.getFileUrl(), ((PictureHolder) holder).mPictureIm);
            }

            PictureHolder pH= ((PictureHolder) holder);

            pH.mStoreShorter.setText(bFile.getStoreName());
            // The position is kept under the app_name resource key so PictureHolder can report
            // which entry was tapped. It is rewritten on every bind because holders are recycled
            // across positions.
            pH.mFrameLayout.setTag(R.string.app_name,position);
            // Status "key" marks a selected file and draws the delete overlay. Any other or empty
            // status clears the foreground, which a recycled holder may still carry from a
            // selected entry.
            if (!IsEmpty.string(bFile.getStatus())&& bFile.getStatus().equals("key")){
                pH.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.delete_view));
            } else{
                pH.mFrameLayout.setForeground(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mBalbumResult.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Decides by class only: every non-String entry is treated as a file and cast to BFile
        // while binding.
        if (mBalbumResult.get(position) instanceof String) {
            return TYPE_TIME;
        } else {
            return TYPE_PICTURE;
        }
    }

    class TimeHodle extends RecyclerView.ViewHolder{

        private final TextView timeTv;

        public TimeHodle(View itemView) {
            super(itemView);
             timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        }

    }

    class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final ImageView mPictureIm;
        private final TextView mStoreShorter;
        private FrameLayout mFrameLayout;
        private final ImageView mImageView;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;

        public PictureHolder(View itemView,ItemClickListener itemClickListener,OnItemLongClickListener longClickListener) {
            super(itemView);
            mItemClickListener=itemClickListener;
            mLongClickListener=longClickListener;
             mPictureIm = (ImageView) itemView.findViewById(R.id.picture_im);
            mStoreShorter = (TextView) itemView.findViewById(R.id.store_shorter);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_delete);
            mImageView= (ImageView)itemView.findViewById(R.id.iv_play);
            // Taps and long presses are taken on the fl_delete frame, which is also the view
            // carrying the position tag.
            mFrameLayout.setOnClickListener(this);
            mFrameLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener!=null){
                mItemClickListener.OnItemClick(v, (Integer) mFrameLayout.getTag(R.string.app_name));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // There is no null check here, so a long-click listener has to be set before holders
            // are created. Returning true consumes the press, so no tap follows it.
            mLongClickListener.OnItemLongClick(v, (Integer) mFrameLayout.getTag(R.string.app_name));
            return true;
        }
    }
}

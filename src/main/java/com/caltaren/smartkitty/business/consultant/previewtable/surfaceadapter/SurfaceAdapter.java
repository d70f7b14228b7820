/*
 * Shows image and video preview tiles from a list of strings, plus a trailing footer tile while
 * the list holds fewer than six entries. getItemCount and getItemViewType together decide whether
 * the last position is the footer, onCreateViewHolder inflates the matching layout for each type,
 * and onBindViewHolder tags every row with its position. Entries ending in "jpg" load directly,
 * while others split at the last underscore into a cover image and a length in seconds that
 * getDuration formats. Tile clicks, tile long-clicks and footer clicks all report the tagged
 * position to the listeners.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.surfaceadapter;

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
import com.caltaren.smartkitty.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SurfaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor; its size also decides whether the footer row exists.
     */
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    //存储img标签
    private String mSurface;
    //存储时间
    private String mLast;

    private final int NORMAL_TYPE = 0;
    /**
     * Any view type other than NORMAL_TYPE inflates the footer, so this value only needs to differ
     * from 0.
     */
    private final int FOOT_TYPE = 1111;

    public SurfaceAdapter(List<String> list){
        this.mData = list;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }
    public void setLongClickListener(OnItemLongClickListener longClickListener){
        this.mLongClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder = null;
        if (viewType == NORMAL_TYPE){
            View view = inflater.inflate(R.layout.surface_item, parent, false);
            // Both holder types receive the listeners at creation, so the setters must be called
            // before rows are created.
            holder = new GalleryHolder(view, mItemClickListener, mLongClickListener);
        }else{
            View view = inflater.inflate(R.layout.surface_footview, parent, false);
            holder = new SurfaceFootViewHolder(view, mItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof GalleryHolder){
            GalleryHolder holder1 = (GalleryHolder) holder;
            holder1.itemView.setTag(R.string.app_name, position);
            if(mData.get(position).endsWith("jpg")){
                ImageLoadUtil.loadFromUrl(mContext, mData.get(position), holder1.mImageView);
                // Cleared because a recycled holder may still show the duration and overlay of a
                // video row.
                holder1.mTextView.setText("");
                holder1.mFrameLayout.setForeground(null);
            }else{
                mSurface = mData.get(position);
                mSurface = StringUtil.substringBeforeLast(mSurface, "_");//获取视频的第一帧图片路径

                mLast = mData.get(position);
                mLast = mLast.substring(mLast.lastIndexOf("_")+1);//获取视频的播放时长

                // For "clip.png_130" the tile loads "clip.png" and shows "02:10"; an entry without
                // an underscore reaches parseInt whole and throws NumberFormatException.
                holder1.mTextView.setText(getDuration(Integer.parseInt(mLast)));
                ImageLoadUtil.loadFromUrl(mContext, mSurface, holder1.mImageView);
                holder1.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.surface_inward_player));
            }
        }else{
            SurfaceFootViewHolder footViewHolder = (SurfaceFootViewHolder) holder;
            // The footer's tag equals mData.size(), so a listener can tell a footer click from a
            // tile click by comparing the position with the list size.
            footViewHolder.itemView.setTag(R.string.app_name, position);
        }
    }

    @Override
    public int getItemCount() {
        // A footer row is added while there are fewer than 6 entries. For example, 4 entries give 5
        // rows, with the footer at position 4.
        return mData.size() < 6? mData.size()+1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {//改变加载item的类型，实现最后一个item为声明的footview
        // At exactly six entries no footer is shown and position 5 is a normal tile; with five
        // entries, position 5 is the footer.
        if(mData.size() < 6) {
            if (position == mData.size()) {
                return FOOT_TYPE;
            }
        }
        return NORMAL_TYPE;
    }
    class GalleryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;
        private ImageView mImageView;//缩略图片
        private FrameLayout mFrameLayout;//播放按钮图片
        private TextView mTextView;//播放的时长

        public GalleryHolder(View itemView, ItemClickListener listener, OnItemLongClickListener longClickListener) {
            super(itemView);
            this.mItemClickListener = listener;
            this.mLongClickListener = longClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_surface_item);
            mImageView.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_framelayout_image);
            mTextView = (TextView) itemView.findViewById(R.id.tv_surface_duration);

        }

        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (int)itemView.getTag(R.string.app_name));
        }

        @Override
        public boolean onLongClick(View v) {
            mLongClickListener.OnItemLongClick(v, (int)itemView.getTag(R.string.app_name));
            // Returning true consumes the long press, so the same gesture does not also fire
            // onClick.
            return true;
        }

    }

    /**
     * Has only a click listener; long presses on the footer report nothing.
     */
    class SurfaceFootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ItemClickListener mItemClickListener;
        private ImageView mImageView;

        public SurfaceFootViewHolder(View itemView, ItemClickListener listener){
            super(itemView);
            this.mItemClickListener = listener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_surface_footview);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (int)itemView.getTag(R.string.app_name));
        }
    }

    /**
     * Pads minutes and seconds below 10 with a zero: 59 gives "00:59", 3600 gives "60:00".
     */
    public String getDuration(int duration){
        StringBuilder builder = new StringBuilder();
        //计算分秒
        long min = duration / 60;
        long sec = duration % 60;

        //拼接成分:秒
        if(min < 10){
            builder.append("").append("0");
        }
        builder.append(min).append(":");

        if (sec < 10){
            builder.append("0");
        }
        builder.append(sec);
        return builder.toString();
    }
    

}

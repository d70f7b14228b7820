/*
 * Renders a list of strings as preview tiles in the pre_surface layout: entries ending in "jpg"
 * are shown as images, and every other entry holds a cover image path and a length in seconds
 * separated by its last underscore. Binding loads the picture, then either clears the duration
 * label and play overlay or fills them, with getDuration producing the mm:ss text. The adapter
 * position is stored as a view tag at bind time and passed to the listener on click.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.submission.presurfaceadapter;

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
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PreSurfaceAdapter extends RecyclerView.Adapter<PreSurfaceAdapter.MyAdapter> {
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemClickListener;

    private String mSurface;
    private String mLast;

    public PreSurfaceAdapter(List<String> list){
        // Keeps the caller's list itself, not a copy, so later changes to it appear after the
        // adapter is notified.
        this.mData = list;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.pre_surface, parent, false);
        // Existing holders keep the listener passed here; a later setItemClickListener call only
        // reaches holders created afterwards.
        return new MyAdapter(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        holder.itemView.setTag(R.string.app_name, position);
        if(mData.get(position).endsWith("jpg")){
            ImageLoadUtil.loadFromUrl(mContext, mData.get(position), holder.mImageView);
            // Reset because holders are recycled, and one used for a video row would otherwise
            // keep its label and overlay.
            holder.mTextView.setText("");
            holder.mFrameLayout.setForeground(null);
        }else{
            mSurface = mData.get(position);
            mSurface = StringUtil.substringBeforeLast(mSurface, "_");//获取视频的第一帧图片路径

            mLast = mData.get(position);
            // With "a.png_9" this yields "9", displayed as "00:09", while the image loads from
            // "a.png".
            mLast = mLast.substring(mLast.lastIndexOf("_")+1);//获取视频的播放时长

            holder.mTextView.setText(getDuration(Integer.parseInt(mLast)));
            ImageLoadUtil.loadFromUrl(mContext, mSurface, holder.mImageView);
            holder.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener mItemClickListener;
        private ImageView mImageView;
        private FrameLayout mFrameLayout;
        private TextView mTextView;

        public MyAdapter(View itemView, ItemClickListener listener) {
            super(itemView);
            this.mItemClickListener = listener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_surface);
            mImageView.setOnClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.pre_surface_framelayout);
            mTextView = (TextView) itemView.findViewById(R.id.tv_surface);

        }

        @Override
        public void onClick(View v) {
            // Reads the position set by onBindViewHolder, so it follows the row's latest binding.
            mItemClickListener.OnItemClick(v, (int)itemView.getTag(R.string.app_name));
        }

    }

    public String getDuration(int duration){
        StringBuilder builder = new StringBuilder();
        //计算分秒
        long min = duration / 60;
        long sec = duration % 60;

        //拼接成分:秒
        if(min < 10){
            // Minutes below 10 get one leading zero; from 100 minutes on the label grows to three
            // digits.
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

/*
 * Turns a list of strings into preview tiles: an entry ending in "jpg" is loaded as a plain image,
 * and any other entry is split at its last underscore into a cover image path and a length in
 * seconds. onBindViewHolder loads the picture and sets or clears the duration label and play
 * overlay, using getDuration for the mm:ss text. Each row keeps its position as a view tag that
 * the holder reads back on click.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.submission.preinwardadapter;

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

public class PreInwardAdapter extends RecyclerView.Adapter<PreInwardAdapter.MyAdapter> {
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemClickListener;

    private String mSurface;
    private String mLast;

    public PreInwardAdapter(List<String> list){
        this.mData = list;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which needs a holder to have been created first.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.pre_inward, parent, false);
        // The holder copies the listener now, so setItemClickListener must run before rows are
        // created.
        return new MyAdapter(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        // Rebinding the tag on every bind keeps clicks reporting the current position for recycled
        // holders.
        holder.itemView.setTag(R.string.app_name, position);
        if(mData.get(position).endsWith("jpg")){
            ImageLoadUtil.loadFromUrl(mContext, mData.get(position), holder.mImageView);
            // Cleared because a recycled holder may still carry the previous video row's label and
            // play overlay.
            holder.mTextView.setText("");
            holder.mFrameLayout.setForeground(null);
        }else{
            mSurface = mData.get(position);
            mSurface = StringUtil.substringBeforeLast(mSurface, "_");//获取视频的第一帧图片路径

            mLast = mData.get(position);
            mLast = mLast.substring(mLast.lastIndexOf("_")+1);//获取视频的播放时长

            // For "cover.png_75" the image is "cover.png" and "75" shows as "01:15"; an entry with
            // no underscore leaves the whole string here, which parseInt rejects.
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
            mImageView = (ImageView) itemView.findViewById(R.id.iv_inward);
            mImageView.setOnClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.pre_inward_framelayout);
            mTextView = (TextView) itemView.findViewById(R.id.tv_inward);

        }

        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (int)itemView.getTag(R.string.app_name));
        }

    }

    /**
     * Only zero-pads and never truncates: 605 gives "10:05" and 6000 gives "100:00".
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

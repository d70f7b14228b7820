/*
 * Shows a list of image URLs as a RecyclerView of clickable images, loading each one with
 * ImageLoadUtil and reporting taps as adapter positions. Each bind stores the row position as a
 * view tag, and the holder's click handler reads that tag back to call the registered
 * ItemClickListener.
 */
package com.caltaren.smartkitty.business.consultant.consultantadapter;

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

public class FascadeAdapter extends RecyclerView.Adapter<FascadeAdapter.VideoHoder> {
    private ArrayList<String> mUrls;
    /**
     * Captured from the parent in onCreateViewHolder. RecyclerView creates a holder before binding
     * it, so onBindViewHolder always finds this set.
     */
    private Context mContext;
    private ItemClickListener mItemClickListener;
    public FascadeAdapter(ArrayList<String> urls) {
        mUrls = urls;
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    @Override
    public VideoHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_fashcade_nape,parent,false);
        return new VideoHoder(v);
    }

    @Override
    public void onBindViewHolder(VideoHoder holder, int position) {
        ImageLoadUtil.loadFromUrl(mContext,mUrls.get(position),holder.mFashCade);
        // The position is stored under the R.string.app_name key so that a click reports the row
        // this holder was last bound to, not the row it was created for.
        holder.mFashCade.setTag(R.string.app_name,position);
    }

    @Override
    public int getItemCount() {
        return mUrls.size();
    }

    class VideoHoder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mFashCade;

        public VideoHoder(View itemView) {
            super(itemView);
            mFashCade = (ImageView) itemView.findViewById(R.id.video_fashcade);
            mFashCade.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
           if (mItemClickListener != null){
               mItemClickListener.OnItemClick(view, (Integer) mFashCade.getTag(R.string.app_name));
           }
        }
    }
}

/*
 * Binds each BLive entry to a live-list row showing its name, store, user, start time,
 * application, cover image and a status label. The label's text and color depend on the isMine
 * flag and the status code. The list is held by reference, so its owner can change it and then
 * call notifyDataSetChanged. Each bound row stores its position as its view tag, and the holder's
 * click handler reads that tag back and passes it to the ItemClickListener.
 */
package com.caltaren.smartkitty.video.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.video.BLive;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.LiveViewHolder> {

    /**
     * Held by reference, not copied. The fragment filters this same list in place, so getItemCount
     * and binding follow its current contents.
     */
    private List<BLive> mData;
    /**
     * Read only when a holder is created, so it must be set before the RecyclerView creates its
     * first rows. Later changes reach only new holders.
     */
    private ItemClickListener itemClickListener;
    private Context context;

    public LiveListAdapter(List<BLive> mData) {
        this.mData = mData;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for the color and image lookups in onBindViewHolder. Binding always follows
        // creation, so it is set by then.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_list_fragment, parent, false);
        return new LiveViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        holder.mUse.setText(mData.get(position).getApplication());
        holder.mStore.setText(mData.get(position).getStoreName());
        holder.mLiver.setText(mData.get(position).getUserName());
        holder.mTime.setText(mData.get(position).getStartTime());
        holder.mName.setText("直播名称：" + mData.get(position).getLiveName());

        // Rows with isMine 0 use the publisher-side labels. Status 0 shows "my live" in red with
        // the mLive marker visible, 1 shows "replayable", 2 shows "live" in yellow and 3 shows
        // "ended". Any other status sets neither label nor marker, leaving what the recycled
        // holder last showed.
        if (mData.get(position).getIsMine() == 0) {
            if (mData.get(position).getStatus() == 1) {
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.white));
                holder.mStatue.setText("可回看");
                holder.mLive.setVisibility(View.GONE);
            } else if (mData.get(position).getStatus() == 3) {
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.white));
                holder.mStatue.setText("已结束");
                holder.mLive.setVisibility(View.GONE);
            } else if (mData.get(position).getStatus() == 0) {
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.red));
                holder.mStatue.setText("我的直播");
                holder.mLive.setVisibility(View.VISIBLE);
            } else if (mData.get(position).getStatus() == 2) {
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.mStatue.setText("直播中");
                holder.mLive.setVisibility(View.GONE);
            }
        } else {
            // For other rows the mLive marker is always hidden, and any status outside 1 to 3
            // falls to a blue "not started" label.
            holder.mLive.setVisibility(View.GONE);
            if (mData.get(position).getStatus() == 2) {
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.mStatue.setText("直播中");
            } else if (mData.get(position).getStatus() == 1) {
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.white));
                holder.mStatue.setText("可回看");
            } else if (mData.get(position).getStatus() == 3) {
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.white));
                holder.mStatue.setText("已结束");
            } else {
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.blue));
                holder.mStatue.setText("未开始");
            }
        }

        // Rows whose first picture IsEmpty.string flags still go through the loader, with an empty
        // URL, so a recycled ImageView gets a fresh load either way.
        if (IsEmpty.string(mData.get(position).getFirstPic())) {
            ImageLoadUtil.loadFromUrl(context, "", holder.mPicture);
        } else {
            ImageLoadUtil.loadFromUrl(context, mData.get(position).getFirstPic(), holder.mPicture);
        }

        // The click handler reads this tag as the item index; for example, the row bound at
        // position 3 reports 3 when tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's views and forwards whole-row clicks, using the listener it was constructed
     * with.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mName, mStore, mStatue, mTime, mLiver, mUse, mLive;
        ImageView mPicture;
        ItemClickListener itemClickListener;

        public LiveViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            mName = (TextView) view.findViewById(R.id.tv_live_list_name);
            mStore = (TextView) view.findViewById(R.id.tv_live_list_store);
            mStatue = (TextView) view.findViewById(R.id.tv_live_list_statue);
            mTime = (TextView) view.findViewById(R.id.tv_live_list_time);
            mLiver = (TextView) view.findViewById(R.id.tv_live_list_liver);
            mUse = (TextView) view.findViewById(R.id.tv_live_list_use);
            mPicture = (ImageView) view.findViewById(R.id.iv_live_list_picture);
            mLive = (TextView) view.findViewById(R.id.tv_live_list_live);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The tag is the position from the last onBindViewHolder, so the index refers to
                // the adapter list as it was at that bind.
                itemClickListener.OnItemClick(itemView, (Integer) itemView.getTag());
            }
        }
    }
}

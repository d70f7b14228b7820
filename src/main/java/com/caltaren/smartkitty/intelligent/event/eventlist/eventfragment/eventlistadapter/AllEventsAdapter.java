/*
 * Shows a list of BEventList records as RecyclerView rows, each with store name, picture, source,
 * sort, end time and status. Holders are built in onCreateViewHolder with whatever listener is set
 * at that moment, and rows are filled in onBindViewHolder. A row click reports the bound position,
 * read back from a view tag, through the ItemClickListener.
 */
package com.caltaren.smartkitty.intelligent.event.eventlist.eventfragment.eventlistadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.event.BEventList;
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.util.List;

public class AllEventsAdapter extends RecyclerView.Adapter<AllEventsAdapter.AllEventsHolder> {

    private List<BEventList> mBEventLists;
    private ItemClickListener mItemClickListener;
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for image loading;
     * RecyclerView creates a holder before binding it, so this is set by then.
     */
    private Context context;

    public AllEventsAdapter(List<BEventList> mBEventLists) {
        this.mBEventLists = mBEventLists;
    }

    /**
     * Call this before the list creates its holders, because each holder copies the listener in
     * its constructor; holders built earlier keep the old value, and with a null listener their
     * clicks do nothing.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public AllEventsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_all, parent, false);
        return new AllEventsHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(AllEventsHolder holder, int position) {
        holder.mStoreName.setText(mBEventLists.get(position).getStoreName());
        ImageLoadUtil.loadFromUrl(context, mBEventLists.get(position).getFileUrl(), holder.mImageView);
        // String.valueOf makes sure the source is shown as its text form rather than passed to the
        // setText overload that takes a resource id.
        holder.mSource.setText(String.valueOf(mBEventLists.get(position).getSource()));
        holder.mType.setText(mBEventLists.get(position).getSort());
        holder.mDeadline.setText(mBEventLists.get(position).getEndTime());
        holder.mStatus.setText(mBEventLists.get(position).getStatus());
        // Stores the bound position under the R.string.app_name key so onClick can report which
        // row was tapped; rebinding a recycled holder overwrites it with the new position.
        holder.mImageView.setTag(R.string.app_name, position);
    }

    @Override
    public int getItemCount() {
        return mBEventLists.size();
    }

    class AllEventsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mStoreName, mSource, mType, mDeadline, mStatus;
        private ImageView mImageView;
        private ItemClickListener mItemClickListener;

        public AllEventsHolder(View view, ItemClickListener mItemClickListener) {
            super(view);
            this.mItemClickListener = mItemClickListener;
            mStoreName = (TextView) view.findViewById(R.id.tv_event_store_name);
            mSource = (TextView) view.findViewById(R.id.tv_event_source);
            mType = (TextView) view.findViewById(R.id.tv_event_type);
            mDeadline = (TextView) view.findViewById(R.id.tv_event_deadline);
            mStatus = (TextView) view.findViewById(R.id.tv_event_status);
            mImageView = (ImageView) view.findViewById(R.id.iv_event_picture);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(v, (int) mImageView.getTag(R.string.app_name));
            }
        }
    }
}

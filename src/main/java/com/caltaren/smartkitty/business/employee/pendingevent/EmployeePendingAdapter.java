/*
 * Shows pending-event rows in a RecyclerView from a list of BPendingFileList items and a single
 * reference time given at construction. Binding fills each row's picture, texts and a deadline
 * marker, then saves the row's position as a view tag. A click reads that tag back and passes it
 * to the ItemClickListener the holder took when it was created.
 */
package com.caltaren.smartkitty.business.employee.pendingevent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.employee.pendingvent.BPendingFileList;
import com.dramerio.play.support.DateUtils;
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.util.List;

public class EmployeePendingAdapter extends RecyclerView.Adapter<EmployeePendingAdapter.PendingEventHolder>
{
    /**
     * Kept by reference, so changes the caller makes to this list show up on the next bind.
     */
    private List<BPendingFileList> mData;
    private Context context;
    /**
     * Fixed for the adapter's lifetime; to mark deadlines against a newer time, build a new
     * adapter.
     */
    private long currentTime;

    private ItemClickListener itemClickListener;

    public EmployeePendingAdapter(List<BPendingFileList> mData, long currentTime)
    {
        this.mData = mData;
        this.currentTime = currentTime;
    }

    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PendingEventHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Saved here because onBindViewHolder needs it for image loading and drawables, and a
        // holder is always created before it is bound.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee_pending, parent, false);
        // The holder copies the listener now, so setItemClickListener must be called before rows
        // are created; holders built earlier keep the old listener.
        return new PendingEventHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(PendingEventHolder holder, int position)
    {
        // Kept on the holder for onClick to read, so a click reports the position of the row's
        // latest binding.
        holder.mType.setTag(R.string.app_name, position);
        ImageLoadUtil.loadFromUrl(context, mData.get(position).getFileUrl(), holder.mPic);
        holder.mName.setText(mData.get(position).getStoreName());
        holder.mSource.setText(mData.get(position).getSource());
        holder.mType.setText(mData.get(position).getSort());
        holder.mTime.setText(mData.get(position).getEndTime());
        holder.mStatue.setText(mData.get(position).getStatus());

        // overdue, due within one day, or no marker
        if (DateUtils.convertoDate(mData.get(position).getEndTime()) < currentTime) {
            holder.mIv.setBackground(context.getResources().getDrawable(R.drawable.ptyg_yq));
        } else if (DateUtils.convertoDate(mData.get(position).getEndTime()) > currentTime &&
                DateUtils.convertoDate(mData.get(position).getEndTime()) - currentTime < 86400000L) {
            holder.mIv.setBackground(context.getResources().getDrawable(R.drawable.ptyg_jj));
        } else {
            // Needed because holders are recycled: without it, a row would keep the marker of the
            // item it showed before.
            holder.mIv.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class PendingEventHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView  mName, mSource, mTime, mType, mStatue;

        private ImageView mPic, mIv;

        /**
         * Null when no listener was set before this holder was created; clicks are then ignored.
         */
        private ItemClickListener itemClickListener;

        public PendingEventHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_employee_pending_store);
            mSource = (TextView) itemView.findViewById(R.id.tv_employee_pending_source);
            mTime = (TextView) itemView.findViewById(R.id.tv_employee_pending_time);
            mType = (TextView) itemView.findViewById(R.id.tv_employee_pending_type);
            mStatue = (TextView) itemView.findViewById(R.id.tv_employee_pending_statue);
            mPic = (ImageView) itemView.findViewById(R.id.iv_employee_pending_pic);
            mIv = (ImageView) itemView.findViewById(R.id.iv_employee_pending_iv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (this.itemClickListener != null) {
                this.itemClickListener.OnItemClick(view, (Integer) mType.getTag(R.string.app_name));
            }
        }
    }
}

/*
 * Binds a list of BPendingFileList events to RecyclerView rows showing a picture loaded from the
 * file URL, the store name, source, sort, end time and status. A tap anywhere on a row reports
 * that row's position to the ItemClickListener, using the position stored as a tag on the type
 * text view during binding. The listener is handed to each holder when it is created, so it must
 * be set before the list is first laid out.
 */
package com.caltaren.smartkitty.business.employee.countevent;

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
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.util.List;

public class EmployeeEventAdapter extends RecyclerView.Adapter<EmployeeEventAdapter.EventCountHolder> {

    /**
     * The caller's list itself, not a copy; EventListFragment passes its displayed list and uses
     * the same list to turn a clicked position into an event.
     */
    private List<BPendingFileList> mData;
    private ItemClickListener itemClickListener;
    private Context context;

    public EmployeeEventAdapter(List<BPendingFileList> data) {
        mData = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public EventCountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for the image load in onBindViewHolder, which runs only after a holder has been
        // created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee_pending, parent, false);
        EventCountHolder holder = new EventCountHolder(view, itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(EventCountHolder holder, int position) {
        // Tagged on every bind because a holder is reused across rows; the holder reads this back
        // when the row is tapped.
        holder.mType.setTag(R.string.app_name, position);
        ImageLoadUtil.loadFromUrl(context, mData.get(position).getFileUrl(), holder.mPic);
        holder.mName.setText(mData.get(position).getStoreName());
        holder.mSource.setText(mData.get(position).getSource());
        holder.mType.setText(mData.get(position).getSort());
        holder.mTime.setText(mData.get(position).getEndTime());
        holder.mStatue.setText(mData.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class EventCountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private TextView mSource;
        private TextView mTime;
        private TextView mType;
        private TextView mStatue;
        private ImageView mIv;
        private ItemClickListener itemClickListener;
        private ImageView mPic;

        public EventCountHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_employee_pending_store);
            mSource = (TextView) itemView.findViewById(R.id.tv_employee_pending_source);
            mTime = (TextView) itemView.findViewById(R.id.tv_employee_pending_time);
            mType = (TextView) itemView.findViewById(R.id.tv_employee_pending_type);
            mStatue = (TextView) itemView.findViewById(R.id.tv_employee_pending_statue);
            mPic = (ImageView) itemView.findViewById(R.id.iv_employee_pending_pic);
            // The click listener sits on the whole row view, so a tap on any part of the row
            // counts.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, (Integer) mType.getTag(R.string.app_name));
            }
        }

    }
}

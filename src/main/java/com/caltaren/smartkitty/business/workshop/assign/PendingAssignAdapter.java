/*
 * Binds pending-dispatch rows to the item_pending_dispatching layout. Each row shows the plate
 * number, predicted time, SA name and minutes waited since entry. Taps on the pre-check, dispatch
 * and cancel buttons go to one ItemClickListener along with the row position.
 */
package com.caltaren.smartkitty.business.workshop.assign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.workshop.BDispatching;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.List;

public class PendingAssignAdapter extends RecyclerView.Adapter<PendingAssignAdapter.AssignPendingHolder> {
    /**
     * Held by reference, not copied, so a caller that changes this list and calls
     * notifyDataSetChanged sees the change.
     */
    private List<BDispatching> mData;
    private Context context;
    private ItemClickListener itemClickListener;

    public PendingAssignAdapter(List<BDispatching> data) {
        mData = data;
    }

    /**
     * Must be set before rows are created, because each holder copies the listener when it is
     * built and later calls do not reach existing holders.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public AssignPendingHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Kept for onBindViewHolder, which needs it for drawables and format strings.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pending_dispatching, viewGroup, false);
        return new AssignPendingHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(AssignPendingHolder assignPendingHolder, int i) {
        // Row 0 gets the bottom-corner background and every other row gets the corner background.
        if (i == 0) {
            assignPendingHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bottom_corner_app_theme));
        } else {
            assignPendingHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.app_theme_corners));
        }
        assignPendingHolder.mNumber.setText(mData.get(i).getPlateNumber());
        assignPendingHolder.mTime.setText(String.format(context.getString(R.string.time_over_work), mData.get(i).getPredictTime()));
        assignPendingHolder.mSa.setText(String.format(context.getString(R.string.time_over_sa), mData.get(i).getSaName()));
        // If either the predicted time or the entry time is empty, the wait shows "-".
        if (IsEmpty.string(mData.get(i).getPredictTime()) || IsEmpty.string(mData.get(i).getEnterTime())) {
            assignPendingHolder.mWait.setText(String.format(context.getString(R.string.wait_minute), "-"));
        } else {
            long now = System.currentTimeMillis();
            // Slashes become dashes before parsing, and the result is treated as milliseconds. For
            // example, an entry 90 minutes ago gives sub = 5400 seconds and a wait of 90.
            long target = DateUtil.convertoDateNo(mData.get(i).getEnterTime().replaceAll("/","-"));
            long sub = (now - target) / 1000;
            assignPendingHolder.mWait.setText(String.format(context.getString(R.string.wait_minute), String.valueOf((int) sub / 60)));
        }
        // The tag carries the bound position so the holder's click handler can report which row
        // was tapped. It is rewritten on each bind as views are recycled.
        assignPendingHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class AssignPendingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mNumber;
        TextView mTime;
        TextView mSa;
        TextView mWait;
        TextView mPre;
        TextView mDispatch;
        TextView mCancle;
        private ItemClickListener itemClickListener;

        public AssignPendingHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mNumber = (TextView) itemView.findViewById(R.id.tv_dispatching_plateNumber);
            mTime = (TextView) itemView.findViewById(R.id.tv_dispatching_time);
            mSa = (TextView) itemView.findViewById(R.id.tv_dispatching_sa);
            mWait = (TextView) itemView.findViewById(R.id.tv_dispatching_wait);
            mPre = (TextView) itemView.findViewById(R.id.tv_dispatching_pre);
            mDispatch = (TextView) itemView.findViewById(R.id.tv_dispatching_dispatching);
            mCancle = (TextView) itemView.findViewById(R.id.tv_dispatching_cancel);
            mPre.setOnClickListener(this);
            mDispatch.setOnClickListener(this);
            mCancle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the clicked button itself, so the listener can switch on its id, together
            // with the position stored in the row's tag.
            if (itemClickListener != null)
                itemClickListener.OnItemClick(v,(Integer) itemView.getTag());
        }
    }
}

/*
 * Binds a list of BDispatching records to rows showing plate number, predicted finish time,
 * service advisor and minutes waited. The four action views in each row all report to one
 * ItemClickListener with the row position, which onBindViewHolder stores as the row's tag.
 */
package com.caltaren.smartkitty.business.workshop.addedassign;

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

public class AddedAssignAdapter extends RecyclerView.Adapter<AddedAssignAdapter.AssignPendingHolder> {
    /**
     * The list passed in is kept as given, not copied, so later changes to it appear once the
     * adapter is notified.
     */
    private List<BDispatching> mData;
    private ItemClickListener itemClickListener;
    /**
     * Captured in onCreateViewHolder and used in onBindViewHolder for drawables and format
     * strings.
     */
    private Context context;

    /**
     * 构造
     *
     * @param mData
     */
    public AddedAssignAdapter(List<BDispatching> mData) {
        this.mData = mData;
    }

    /**
     * item 监听
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public AssignPendingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_added_dispatching, parent, false);
        // The listener is handed over when the holder is created, so setItemClickListener must be
        // called before rows are built; holders created earlier keep the listener they got.
        return new AssignPendingHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(AssignPendingHolder holder, final int position) {
        // Only the first row gets the bottom_corner_app_theme background; every other row uses
        // app_theme_corners.
        if (position == 0) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bottom_corner_app_theme));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.app_theme_corners));
        }
        // 进店时间 -》 现在时间 = 等待分钟数
        if (!IsEmpty.string(mData.get(position).getEnterTime())) {
            // Slashes in the enter time become dashes before parsing, and the millisecond gap is
            // divided down to seconds. For example, entering 90 minutes ago gives 5,400,000 ms,
            // which is 5400 s.
            long waitSecond = (System.currentTimeMillis() - DateUtil.convertoDateNo(mData.get(position).getEnterTime().replaceAll("/", "-"))) / 1000;
            // Integer division drops partial minutes: 5400 s gives 90, and 150 s gives 2.
            int waitMin = ((int) waitSecond) / 60;
            holder.mWait.setText(String.format(context.getString(R.string.wait_minute), String.valueOf(waitMin)));
        } else {
            holder.mWait.setText(String.format(context.getString(R.string.wait_minute), "-"));
        }
        holder.mNumber.setText(mData.get(position).getPlateNumber());
        holder.mTime.setText(String.format(context.getString(R.string.time_over_work), mData.get(position).getPredictTime()));
        holder.mSa.setText(String.format(context.getString(R.string.time_over_sa), mData.get(position).getSaName()));
        // The tag is reset on every bind, so a recycled holder reports its current position when
        // clicked.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class AssignPendingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener itemClickListener;
        private TextView mNumber;
        private TextView mTime;
        private TextView mSa;
        private TextView mWait;
        private TextView mPre;
        private TextView mDispatch;
        private TextView mCancel;
        private TextView mAdded;

        /**
         * 构造
         *
         * @param view
         */
        public AssignPendingHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            mNumber = (TextView) view.findViewById(R.id.tv_added_plateNumber);
            mTime = (TextView) view.findViewById(R.id.tv_added_time);
            mSa = (TextView) view.findViewById(R.id.tv_added_sa);
            mWait = (TextView) view.findViewById(R.id.tv_added_wait);
            mPre = (TextView) view.findViewById(R.id.tv_added_pre);
            mDispatch = (TextView) view.findViewById(R.id.tv_added_dispatching);
            mCancel = (TextView) view.findViewById(R.id.tv_added_cancel);
            mAdded = (TextView) view.findViewById(R.id.tv_added_added);
            mPre.setOnClickListener(this);
            mDispatch.setOnClickListener(this);
            mCancel.setOnClickListener(this);
            mAdded.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Pre, dispatch, cancel and added all route here; the listener tells them apart by
                // the view v.
                itemClickListener.OnItemClick(v, (int) itemView.getTag());
            }
        }
    }

}

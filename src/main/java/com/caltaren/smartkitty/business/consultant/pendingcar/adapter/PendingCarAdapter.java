/*
 * Binds each pending car to a row showing the plate, predicted time, owner, an overdue badge,
 * stage icons with their dates, the advisor name and a quality-check video link. The adapter keeps
 * the list it is given by reference, so its owner can change that list and call
 * notifyDataSetChanged. onBindViewHolder tags each of the four clickable views with the row
 * position under the R.string.app_name key. PendingCarHolder reads that tag back on a click and
 * forwards the view and position to the ItemClickListener, which switches on the view id.
 */
package com.caltaren.smartkitty.business.consultant.pendingcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.pending.BPendingCarList;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.List;

public class PendingCarAdapter extends RecyclerView.Adapter<PendingCarAdapter.PendingCarHolder> {

    /**
     * The caller's own list instance, read on every bind and count.
     */
    private List<BPendingCarList> mBPendingCarList;
    private Context mContext;
    /**
     * Read only when holders are created, so it must be set before the RecyclerView builds rows.
     * Holders created earlier keep whatever value was set at that time.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public PendingCarAdapter(List<BPendingCarList> BPendingCarList, Context context) {
        mBPendingCarList = BPendingCarList;
        mContext = context;
    }

    @Override
    public PendingCarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pending_car, parent, false);
        return new PendingCarHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(PendingCarHolder holder, int position) {

        // The first row gets a distinct background and every other row gets the selector. Both
        // branches set it, because recycled views would otherwise keep the previous row's
        // background.
        if (position == 0) {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        } else {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }
        // Writing the position on every bind means a recycled view reports its current row, not
        // the one it was first created for.
        holder.mPreview.setTag(R.string.app_name, position);
        holder.mAddSum.setTag(R.string.app_name, position);
        holder.mSurrenderCar.setTag(R.string.app_name, position);
        holder.mVideo.setTag(R.string.app_name, position);
        holder.mNumber.setText(mBPendingCarList.get(position).getPlateNumber());
        // Every "-" in the predicted time is shown as "/". A null time would throw here.
        holder.mTime.setText(mBPendingCarList.get(position).getPredictTime().replaceAll("-", "/"));
        holder.mOwner.setText(mBPendingCarList.get(position).getLastOwner());
        // The overdue badge is shown only when the flag equals "1"; recycled rows hide it again.
        if (mBPendingCarList.get(position).getIsOverdue().equals("1")) {
            holder.mOverdue.setVisibility(View.VISIBLE);
            holder.mOverdue.setText(R.string.red_overdue);
        } else {
            holder.mOverdue.setVisibility(View.GONE);
        }

        // Each stage flag is compared with "1" to pick its icon, so the flags must be non-null.
        // The entry stage uses gw_circle_4 for "1" and gw_circle_4_1 otherwise. The later four
        // stages use gw_circle_6_1 for "1" and gw_circle_6 otherwise.
        holder.mIvGetIn.setBackground(mBPendingCarList.get(position).getEnterTime().equals("1") ?
                mContext.getResources().getDrawable(R.drawable.gw_circle_4) :
                mContext.getResources().getDrawable(R.drawable.gw_circle_4_1));
        holder.mPreCheck.setBackground(mBPendingCarList.get(position).getPreCheckTime().equals("1") ?
                mContext.getResources().getDrawable(R.drawable.gw_circle_6_1) :
                mContext.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mDispatching.setBackground(mBPendingCarList.get(position).getDispatchTime().equals("1") ?
                mContext.getResources().getDrawable(R.drawable.gw_circle_6_1) :
                mContext.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mTask.setBackground(mBPendingCarList.get(position).getWorkTime().equals("1") ?
                mContext.getResources().getDrawable(R.drawable.gw_circle_6_1) :
                mContext.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mComplete.setBackground(mBPendingCarList.get(position).getFinishTime().equals("1") ?
                mContext.getResources().getDrawable(R.drawable.gw_circle_6_1) :
                mContext.getResources().getDrawable(R.drawable.gw_circle_6));
        // Stage dates are shown exactly as received, with no reformatting.
        holder.mEnterTime.setText(mBPendingCarList.get(position).getEnterDate());
        holder.mDispatchTime.setText(mBPendingCarList.get(position).getDispatchDate());
        holder.mFinishTime.setText(mBPendingCarList.get(position).getFinishDate());
        holder.mPreCheckTime.setText(mBPendingCarList.get(position).getPreCheckDate());
        holder.mWorkTime.setText(mBPendingCarList.get(position).getWorkDate());
        holder.mSaName.setText(mBPendingCarList.get(position).getSaName());
        // Without a check URL, the video label is greyed, given fixed text and made unclickable.
        // With one, it gets the theme colour and is made clickable again, which undoes the
        // disabled state on recycled rows.
        if (IsEmpty.string(mBPendingCarList.get(position).getCheckUrl())) {
            holder.mVideo.setTextColor(mContext.getResources().getColor(R.color.gary));
            holder.mVideo.setText("质检视频");
            holder.mVideo.setClickable(false);
        } else {
            holder.mVideo.setTextColor(mContext.getResources().getColor(R.color.appTheme));
            holder.mVideo.setClickable(true);
        }
    }

    @Override
    public int getItemCount() {
        // Reflects the shared list's current size, so in-place changes by the owner show after a
        // notify call.
        return mBPendingCarList.size();
    }

    class PendingCarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mNumber;
        private TextView mTime;
        private TextView mOwner;
        /**
         * Fixed when the holder is created, from the adapter's listener at that moment.
         */
        private ItemClickListener mItemClickListener;
        private Button mPreview;
        private Button mAddSum;
        private Button mSurrenderCar;
        private TextView mOverdue;
        private LinearLayout mLinearLayout;
        private final ImageView mIvGetIn;
        private final ImageView mPreCheck;
        private final ImageView mDispatching;
        private final ImageView mTask;
        private final ImageView mComplete;
        private final ImageView mCrosstown;
        private final TextView mEnterTime;
        private final TextView mPreCheckTime;
        private final TextView mDispatchTime;
        private final TextView mWorkTime;
        private final TextView mFinishTime;
        private final TextView mSaName;
        private TextView mVideo;


        /**
         * The four clickable views get this holder as their click listener. The remaining views
         * are only looked up for binding.
         */
        public PendingCarHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mNumber = (TextView) itemView.findViewById(R.id.tv_pending_car_number);
            mTime = (TextView) itemView.findViewById(R.id.tv_pending_car_time);
            mOwner = (TextView) itemView.findViewById(R.id.tv_pending_car_owner);
            mPreview = (Button) itemView.findViewById(R.id.bt_pending_single_preview);
            mOverdue = (TextView) itemView.findViewById(R.id.tv_overdue);
            mPreview.setOnClickListener(this);
            mAddSum = (Button) itemView.findViewById(R.id.bt_pending_add_sum);
            mAddSum.setOnClickListener(this);
            mSurrenderCar = (Button) itemView.findViewById(R.id.bt_pending_surrender_car);
            mSurrenderCar.setOnClickListener(this);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.l_half_circle);
            mIvGetIn = (ImageView) itemView.findViewById(R.id.iv_getIn_one);
            mPreCheck = (ImageView) itemView.findViewById(R.id.iv_precheck_two);
            mDispatching = (ImageView) itemView.findViewById(R.id.iv_Dispatching_three);
            mTask = (ImageView) itemView.findViewById(R.id.iv_task_four);
            mComplete = (ImageView) itemView.findViewById(R.id.iv_complete_five);
            mCrosstown = (ImageView) itemView.findViewById(R.id.iv_crosstown_six);
            mEnterTime = (TextView) itemView.findViewById(R.id.enterTime);
            mPreCheckTime = (TextView) itemView.findViewById(R.id.preCheckTime);
            mDispatchTime = (TextView) itemView.findViewById(R.id.dispatchTime);
            mWorkTime = (TextView) itemView.findViewById(R.id.workTime);
            mFinishTime = (TextView) itemView.findViewById(R.id.finishTime);
            mSaName = (TextView) itemView.findViewById(R.id.sa_name);
            mVideo = (TextView) itemView.findViewById(R.id.tv_video);
            mVideo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each case reads the tag of the view matching the id, so it reports the position last
            // bound. The Integer cast relies on onBindViewHolder having run first. Passing v lets
            // the listener switch on the same ids.
            switch (v.getId()) {
                case R.id.bt_pending_single_preview:
                    mItemClickListener.OnItemClick(v, (Integer) mPreview.getTag(R.string.app_name));
                    break;
                case R.id.bt_pending_add_sum:
                    mItemClickListener.OnItemClick(v, (Integer) mAddSum.getTag(R.string.app_name));
                    break;
                case R.id.bt_pending_surrender_car:
                    mItemClickListener.OnItemClick(v, (Integer) mSurrenderCar.getTag(R.string.app_name));
                    break;
                case R.id.tv_video:
                    mItemClickListener.OnItemClick(v, (Integer) mVideo.getTag(R.string.app_name));
                    break;
            }
        }
    }
}

/*
 * Binds a list of BRecord history items to rows. Each row shows the plate number, owner name and
 * phone, enter and delivery times, and a six-step progress track. The steps are enter, pre-check,
 * dispatch, work, finish and deliver. Each step gets one of two circle drawables and a label with
 * the record's value for that step, and the label is shown only when that value is non-empty. Each
 * row's position is stored as its view tag, and the holder reports clicks on the phone and two
 * other views, with that position, to a single ItemClickListener.
 */
package com.caltaren.smartkitty.business.consultant;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.BRecord;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
    /**
     * Kept as the passed reference; later changes to it appear only after the caller notifies the
     * adapter.
     */
    private List<BRecord> mData;
    /**
     * Copied into each holder when it is created, so it only reaches rows created after
     * setItemClickListener is called.
     */
    private ItemClickListener itemClickListener;
    /**
     * Captured from the parent in onCreateViewHolder and used in onBindViewHolder, which
     * RecyclerView only calls on a holder that has already been created.
     */
    private Context context;

    public HistoryAdapter(List<BRecord> mData) {
        this.mData = mData;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_recoder,parent,false);
        return new HistoryHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        // The first row gets a different background drawable from all other rows; both branches
        // set it because holders are recycled across positions.
        if (position == 0) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bottom_corner_app_theme));
        }else{
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.app_theme_corners));
        }
        holder.mNumber.setText(mData.get(position).getPlateNumber());
        holder.mName.setText(mData.get(position).getOwnerName());
        holder.mPhone.setText(mData.get(position).getOwnerPhone());
        holder.mEnter.setText(mData.get(position).getEnterTime());
        holder.mLeave.setText(mData.get(position).getDeliverTime());
        // An empty enter value selects gw_circle_4, while an empty value for any of the later five
        // steps selects gw_circle_6_1.
        holder.mOne.setBackground(IsEmpty.string(mData.get(position).getEnter())?context.getResources().getDrawable(R.drawable.gw_circle_4):context.getResources().getDrawable(R.drawable.gw_circle_4_1));
        holder.mTwo.setBackground(IsEmpty.string(mData.get(position).getPrecheck())?context.getResources().getDrawable(R.drawable.gw_circle_6_1):context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mThree.setBackground(IsEmpty.string(mData.get(position).getDispatch())?context.getResources().getDrawable(R.drawable.gw_circle_6_1):context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mFour.setBackground(IsEmpty.string(mData.get(position).getWork())?context.getResources().getDrawable(R.drawable.gw_circle_6_1):context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mFive.setBackground(IsEmpty.string(mData.get(position).getFinish())?context.getResources().getDrawable(R.drawable.gw_circle_6_1):context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mSix.setBackground(IsEmpty.string(mData.get(position).getDeliver())?context.getResources().getDrawable(R.drawable.gw_circle_6_1):context.getResources().getDrawable(R.drawable.gw_circle_6));
        // Both branches set the label because holders are recycled. INVISIBLE keeps the row's
        // spacing when a step has no value.
        if (IsEmpty.string(mData.get(position).getEnter())) {
            holder.mEnter1.setVisibility(View.INVISIBLE);
        }else {
            holder.mEnter1.setVisibility(View.VISIBLE);
            holder.mEnter1.setText(mData.get(position).getEnter());
        }
        if (IsEmpty.string(mData.get(position).getPrecheck())) {
            holder.mCheck.setVisibility(View.INVISIBLE);
        }else {
            holder.mCheck.setVisibility(View.VISIBLE);
            holder.mCheck.setText(mData.get(position).getPrecheck());
        }
        if (IsEmpty.string(mData.get(position).getDispatch())) {
            holder.mDispatch.setVisibility(View.INVISIBLE);
        }else {
            holder.mDispatch.setVisibility(View.VISIBLE);
            holder.mDispatch.setText(mData.get(position).getDispatch());
        }
        if (IsEmpty.string(mData.get(position).getWork())) {
            holder.mWork.setVisibility(View.INVISIBLE);
        }else {
            holder.mWork.setVisibility(View.VISIBLE);
            holder.mWork.setText(mData.get(position).getWork());
        }
        if (IsEmpty.string(mData.get(position).getFinish())) {
            holder.mComplete.setVisibility(View.INVISIBLE);
        }else {
            holder.mComplete.setVisibility(View.VISIBLE);
            holder.mComplete.setText(mData.get(position).getFinish());
        }
        if (IsEmpty.string(mData.get(position).getDeliver())) {
            holder.mDelivery.setVisibility(View.INVISIBLE);
        }else {
            holder.mDelivery.setVisibility(View.VISIBLE);
            holder.mDelivery.setText(mData.get(position).getDeliver());
        }
        // Read back in the holder's onClick, so a click reports the position from this holder's
        // most recent bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds one row's views and listens for clicks on the phone, tv_history_pre and
     * tv_history_added views; the listener can tell them apart by the view it receives.
     */
    class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ItemClickListener itemClickListener;
        private TextView mName;//车主信息-姓名
        private TextView mPhone;//车主信息-电话
        private TextView mNumber;//车辆信息-车牌号
        private TextView mEnter;//进厂时间
        private TextView mLeave;//出厂时间
        private ImageView mOne;
        private ImageView mTwo;
        private ImageView mThree;
        private ImageView mFour;
        private ImageView mFive;
        private ImageView mSix;
        private TextView mEnter1;
        private TextView mCheck;
        private TextView mDispatch;
        private TextView mWork;
        private TextView mComplete;
        private TextView mDelivery;

        public HistoryHolder(View itemView,ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_name_history);
            mPhone = (TextView) itemView.findViewById(R.id.tv_phone_history);
            mNumber = (TextView) itemView.findViewById(R.id.tv_plate_number_history);
            mEnter = (TextView)itemView.findViewById(R.id.tv_enter_time_history);
            mLeave = (TextView)itemView.findViewById(R.id.tv_leave_time_history);
            mOne = (ImageView) itemView.findViewById(R.id.iv_pending_work_one);
            mTwo = (ImageView) itemView.findViewById(R.id.iv_pending_work_two);
            mThree = (ImageView) itemView.findViewById(R.id.iv_pending_work_three);
            mFour = (ImageView) itemView.findViewById(R.id.iv_pending_work_four);
            mFive = (ImageView) itemView.findViewById(R.id.iv_pending_work_five);
            mSix = (ImageView) itemView.findViewById(R.id.iv_pending_work_six);
            mPhone.setOnClickListener(this);
            itemView.findViewById(R.id.tv_history_pre).setOnClickListener(this);
            itemView.findViewById(R.id.tv_history_added).setOnClickListener(this);
            mEnter1 = (TextView) itemView.findViewById(R.id.tv_enter);
            mCheck = (TextView) itemView.findViewById(R.id.tv_check);
            mDispatch = (TextView) itemView.findViewById(R.id.tv_dispatch);
            mWork= (TextView) itemView.findViewById(R.id.tv_work);
            mComplete = (TextView) itemView.findViewById(R.id.tv_complete);
            mDelivery = (TextView) itemView.findViewById(R.id.tv_delivery);
        }

        @Override
        public void onClick(View v) {
            // The cast unboxes the Integer tag set in onBindViewHolder; with no listener set,
            // clicks do nothing.
            if (itemClickListener != null)
                itemClickListener.OnItemClick(v, (int) itemView.getTag());
        }
    }

    /**
     * Affects only holders created after this call, since each holder stores the listener in its
     * constructor.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Binds a list of BWaitFinish records to rows of item_peding_work, showing plate, predicted time,
 * SA name, five stage timestamps with indicator images, and two action labels coloured by job
 * type. onCreateViewHolder stores the parent's Context, and onBindViewHolder uses it for every
 * resource lookup, so a holder must be created before any binding. Each bound row stores its
 * position as the item view's tag. The holder's click handler reads that tag back and passes the
 * clicked child view and the position to the shared ItemClickListener.
 */
package com.caltaren.smartkitty.business.workshop.pendingwork;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.workshop.BWaitFinish;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.List;

public class PendingWorkAdapter extends RecyclerView.Adapter<PendingWorkAdapter.WorkItemHolder>{

    /**
     * Set from the parent view in onCreateViewHolder and reused for drawables, strings and colours
     * in onBindViewHolder.
     */
    private Context context;
    /**
     * The same list object the caller passed in, not a copy; its size is the item count, so the
     * owner edits it and then calls the notify methods.
     */
    private List<BWaitFinish> mData;
    /**
     * May stay null, in which case holder clicks are ignored.
     */
    private ItemClickListener itemClickListener;

    public PendingWorkAdapter(List<BWaitFinish> data){
        this.mData = data;
    }

    /**
     * Only reaches holders created after this call, because onCreateViewHolder hands the current
     * value to each new holder; holders already built keep the listener they got.
     */
    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public WorkItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peding_work,parent,false);
        return new WorkItemHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(WorkItemHolder holder, int position) {
         // The position is rewritten on every bind because holders are recycled across positions,
         // and WorkItemHolder.onClick reads it to report which row was clicked.
         holder.itemView.setTag(position);
         // The first row gets the bottom_corner_app_theme background and every other row gets
         // app_theme_corners.
         if (position == 0){
             holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bottom_corner_app_theme));
         }else{
             holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.app_theme_corners));
         }
         holder.mPlate.setText(mData.get(position).getPlateNumber());
         // The time_over_work and time_over_sa format strings each take one argument: the
         // predicted time and the SA name respectively.
         holder.mTime.setText(String.format(context.getString(R.string.time_over_work),mData.get(position).getPredictTime()));
         holder.mSa.setText(String.format(context.getString(R.string.time_over_sa),mData.get(position).getSaName()));
        // Each indicator image follows whether its stage timestamp is empty: the enter stage
        // switches between gw_circle_4 (empty) and gw_circle_4_1, and the other four between
        // gw_circle_6_1 (empty) and gw_circle_6.
        holder.mOne.setBackground(IsEmpty.string(mData.get(position).getEnterTime())? context.getResources().getDrawable(R.drawable.gw_circle_4):context.getResources().getDrawable(R.drawable.gw_circle_4_1));
        holder. mTwo.setBackground(IsEmpty.string(mData.get(position).getPreCheckTime())?context.getResources().getDrawable(R.drawable.gw_circle_6_1):context.getResources().getDrawable(R.drawable.gw_circle_6));
         holder.mThree.setBackground(IsEmpty.string(mData.get(position).getDispatchTime())?context.getResources().getDrawable(R.drawable.gw_circle_6_1):context.getResources().getDrawable(R.drawable.gw_circle_6));
         holder.mFour.setBackground(IsEmpty.string(mData.get(position).getWorkingTime())?context.getResources().getDrawable(R.drawable.gw_circle_6_1):context.getResources().getDrawable(R.drawable.gw_circle_6));
         holder.mFive.setBackground(IsEmpty.string(mData.get(position).getFinishTime())?context.getResources().getDrawable(R.drawable.gw_circle_6_1):context.getResources().getDrawable(R.drawable.gw_circle_6));
         // Empty timestamps hide their label with INVISIBLE rather than GONE, so the layout keeps
         // the space. Both branches set visibility because a recycled holder may still show state
         // from another row.
         if(IsEmpty.string(mData.get(position).getEnterTime())){
             holder.mEnter.setVisibility(View.INVISIBLE);
         }else {
             holder.mEnter.setVisibility(View.VISIBLE);
             holder.mEnter.setText(mData.get(position).getEnterTime());
         }
        if(IsEmpty.string(mData.get(position).getPreCheckTime())){
            holder.mCheck.setVisibility(View.INVISIBLE);
        }else {
            holder.mCheck.setVisibility(View.VISIBLE);
            holder.mCheck.setText(mData.get(position).getPreCheckTime());
        }
        if(IsEmpty.string(mData.get(position).getDispatchTime())){
            holder.mDispatch.setVisibility(View.INVISIBLE);
        }else {
            holder.mDispatch.setVisibility(View.VISIBLE);
            holder.mDispatch.setText(mData.get(position).getDispatchTime());
        }
        if(IsEmpty.string(mData.get(position).getWorkingTime())){
            holder.mWork.setVisibility(View.INVISIBLE);
        }else {
            holder.mWork.setVisibility(View.VISIBLE);
            holder.mWork.setText(mData.get(position).getWorkingTime());
        }
        if(IsEmpty.string(mData.get(position).getFinishTime())){
            holder.mComplete.setVisibility(View.INVISIBLE);
        }else {
            holder.mComplete.setVisibility(View.VISIBLE);
            holder.mComplete.setText(mData.get(position).getFinishTime());
        }
        // Each label turns already_gray when the job type contains the marker that
        // PendingWorkFragment.onActivityResult appends after a re-dispatch (request 2) or rework
        // (request 3), and another_black otherwise; the job type is expected to be non-null here.
        holder.mReDispatching.setBackgroundColor(mData.get(position).getJobType().contains("重派")?context.getResources().getColor(R.color.already_gray):context.getResources().getColor(R.color.another_black));
        holder.mReWork.setBackgroundColor(mData.get(position).getJobType().contains("返工")?context.getResources().getColor(R.color.already_gray):context.getResources().getColor(R.color.another_black));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's child views and routes clicks from six action labels to the listener.
     */
    class WorkItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView  mPlate,mTime,mPre,mAdd,mReDispatching,mReWork,mCancel,mOver,mSa;
        private ItemClickListener itemClickListener;
        private TextView mEnter;
        private TextView mDelivery;
        private TextView mComplete;
        private ImageView mOne;
        private ImageView mTwo;
        private ImageView mThree;
        private ImageView mFour;
        private ImageView mFive;
        private ImageView mSix;
        private TextView mWork;
        private TextView mDispatch;
        private TextView mCheck;

        public WorkItemHolder(View itemView,ItemClickListener listener) {
            super(itemView);
            this.itemClickListener = listener;
            mPlate = (TextView) itemView.findViewById(R.id.pending_work_over_plate);
            mTime = (TextView) itemView.findViewById(R.id.tv_pending_work_time);
            mSa = (TextView)itemView.findViewById(R.id.tv_pending_work_sa);
            mPre =(TextView) itemView.findViewById(R.id.tv_pending_work_pre);
            mAdd = (TextView) itemView.findViewById(R.id.tv_pending_work_added);
            mReDispatching = (TextView) itemView.findViewById(R.id.tv_pending_work_retry);
            mReWork = (TextView) itemView.findViewById(R.id.tv_pending_work_remade);
            mCancel = (TextView) itemView.findViewById(R.id.tv_pending_work_cancel);
            mOver = (TextView) itemView.findViewById(R.id.tv_pending_work_over);
            mOne = (ImageView) itemView.findViewById(R.id.iv_pending_work_one);
            mTwo = (ImageView) itemView.findViewById(R.id.iv_pending_work_two);
            mThree = (ImageView) itemView.findViewById(R.id.iv_pending_work_three);
            mFour = (ImageView) itemView.findViewById(R.id.iv_pending_work_four);
            mFive = (ImageView) itemView.findViewById(R.id.iv_pending_work_five);
            mSix = (ImageView) itemView.findViewById(R.id.iv_pending_work_six);
            // All six action labels share this holder as their click handler; the listener tells
            // them apart by the view it receives, whose id the fragment switches on.
            mPre.setOnClickListener(this);
            mAdd.setOnClickListener(this);
            mReDispatching.setOnClickListener(this);
            mReWork.setOnClickListener(this);
            mCancel.setOnClickListener(this);
            mOver.setOnClickListener(this);
            mEnter = (TextView) itemView.findViewById(R.id.tv_enter);
            mCheck = (TextView) itemView.findViewById(R.id.tv_check);
            mDispatch = (TextView) itemView.findViewById(R.id.tv_dispatch);
            mWork = (TextView) itemView.findViewById(R.id.tv_work);
            mComplete = (TextView) itemView.findViewById(R.id.tv_complete);
            mDelivery = (TextView) itemView.findViewById(R.id.tv_delivery);
        }

        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder is unboxed to the row position; with no listener the
            // click does nothing.
            if (itemClickListener != null){
                itemClickListener.OnItemClick(v,(int)itemView.getTag());
            }
        }
    }
}

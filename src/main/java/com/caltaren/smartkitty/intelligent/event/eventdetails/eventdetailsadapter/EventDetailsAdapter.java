/*
 * Binds a list of event log entries into rows that all use one row layout, choosing which parts of
 * a row to show or hide from each entry's status string. onCreateViewHolder inflates the row,
 * stores the parent's context in mContext and hands the current click listener to the new
 * LogViewHolder. onBindViewHolder then uses that context for colours, image loading and drawables,
 * so it relies on a holder having been created first. Each status branch changes only the views it
 * touches and leaves the rest as the layout defines them. A tap on a row's image reaches the
 * ItemClickListener with the position that binding stored in the image's tag.
 */
package com.caltaren.smartkitty.intelligent.event.eventdetails.eventdetailsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.event.eventdetails.BEventDetailsList;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.ArrayList;

public class EventDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, kept by reference from the constructor. Its size drives getItemCount, and
     * onBindViewHolder reads each index from it.
     */
    private ArrayList<BEventDetailsList> mEventDetails;

    private ItemClickListener mItemClickListener;

    /**
     * Call this before rows are created. onCreateViewHolder passes the listener held at that
     * moment into each new holder, so a listener set later reaches only holders created after it.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Filled from the parent in onCreateViewHolder and null until the first holder is created.
     * onBindViewHolder dereferences it for resources and image loading.
     */
    private Context mContext;


    public EventDetailsAdapter(ArrayList<BEventDetailsList> eventDetails){
        this.mEventDetails = eventDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eventdetails_log,parent,false);
        return new LogViewHolder(view,mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The status is compared with fixed literals in order. A status that matches none of them
        // changes no views, so the row keeps whatever state its views already have.
        BEventDetailsList eventDetails = mEventDetails.get(position);
        // Creation entry: the creator's name is shown in yellow, the first status label is set and
        // the second status label is hidden.
        if(eventDetails.getStatus().equals("创建")) {
            LogViewHolder viewHolder = (LogViewHolder) holder;
            viewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.yellow));
            viewHolder.mName.setText(eventDetails.getCreaterName());
            viewHolder.mTime.setText(eventDetails.getCreateTime());
            viewHolder.mLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.mStatus.setText("创建");
            viewHolder.mStatus1.setVisibility(View.GONE);
        }else if(eventDetails.getStatus().equals("指派")){
            LogViewHolder viewHolder = (LogViewHolder) holder;
            viewHolder.mLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.mName.setText(eventDetails.getCreaterName());
            viewHolder.mStatus.setText("");
            viewHolder.mStatus1.setVisibility(View.VISIBLE);
            viewHolder.mStatus1.setText("指派");
            viewHolder.mRecevierName.setText(eventDetails.getRecevierName());
            if (!IsEmpty.string(eventDetails.getRemark().toString())){
                viewHolder.mView.setVisibility(View.VISIBLE);
                String remark = "备注:"+eventDetails.getRemark().toString();
                viewHolder.mRemark.setText(remark);
                viewHolder.mLinearRemark.setVisibility(View.VISIBLE);
            }
            viewHolder.mTime.setText(eventDetails.getCreateTime());
        }else if(eventDetails.getStatus().equals("转指派")){
            LogViewHolder viewHolder = (LogViewHolder) holder;
            viewHolder.mName.setText(eventDetails.getCreaterName());
            viewHolder.mLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.mStatus.setText("");
            viewHolder.mStatus1.setVisibility(View.VISIBLE);
            viewHolder.mStatus1.setText("转指派");
            viewHolder.mRecevierName.setText(eventDetails.getRecevierName());
            viewHolder.mRecevierName.setTextColor(mContext.getResources().getColor(R.color.yellow));
            if (!IsEmpty.string(eventDetails.getRemark().toString())){
                viewHolder.mView.setVisibility(View.VISIBLE);
                String remark = "备注:"+eventDetails.getRemark().toString();
                viewHolder.mRemark.setText(remark);
                viewHolder.mLinearRemark.setVisibility(View.VISIBLE);
            }
            viewHolder.mTime.setText(eventDetails.getCreateTime());
        }else if(eventDetails.getStatus().equals("申请验收")){
            LogViewHolder viewHolder = (LogViewHolder) holder;
            viewHolder.mStatus1.setVisibility(View.GONE);
            viewHolder.mRecevierName.setText("");
            viewHolder.mTime.setText("");
            viewHolder.mEvent.setVisibility(View.GONE);
            viewHolder.mLinearCheck.setVisibility(View.VISIBLE);
            viewHolder.mRecevierName1.setText(eventDetails.getRecevierName());
            viewHolder.mTApply.setText("申请验收");
            if (!IsEmpty.string(eventDetails.getExplanation())){
                viewHolder.mAddApply.setText(eventDetails.getExplanation());
                viewHolder.mAddApply.setVisibility(View.VISIBLE);
            }
            viewHolder.mLinearLayout.setVisibility(View.GONE);
            // The picture URL decides whether the image area is shown. The footer time is filled
            // in either way.
            String url = String.valueOf(eventDetails.getPicUrl());
            if (!IsEmpty.string(url)){
                // The position is stored under the app_name key because onClick reads it back and
                // casts it to int. Only rows bound through this path carry the tag.
                viewHolder.mImageView.setTag(R.string.app_name,position);
                viewHolder.mImageLinear.setVisibility(View.VISIBLE);
                viewHolder.mLinearTime.setVisibility(View.VISIBLE);
                viewHolder.mLastTime.setText(eventDetails.getCreateTime());
                // The extension chooses the overlay. "a.jpg" gets no foreground, while "a.mp4" or
                // any other ending gets the layer_list_player drawable drawn over the image.
                if (url.endsWith("jpg")){
                    ImageLoadUtil.loadFromUrl(mContext,String.valueOf(url),viewHolder.mImageView);
                    viewHolder.mFrameLayout.setForeground(null);
                }else {
                    ImageLoadUtil.loadFromUrl(mContext, String.valueOf(url), viewHolder.mImageView);
                    viewHolder.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
                }
            }else{
                viewHolder.mLinearTime.setVisibility(View.VISIBLE);
                viewHolder.mLastTime.setText(eventDetails.getCreateTime());
            }
        }else if(eventDetails.getStatus().equals("验收不通过")){
            LogViewHolder viewHolder = (LogViewHolder) holder;
            viewHolder.mStatus1.setVisibility(View.GONE);
            viewHolder.mRecevierName.setText("");
            viewHolder.mTime.setText("");
            viewHolder.mEvent.setVisibility(View.GONE);
            viewHolder.mLinearCheck.setVisibility(View.VISIBLE);
            viewHolder.mRecevierName1.setText("");
            viewHolder.mTApply.setText("验收不通过");
            if (!IsEmpty.string(eventDetails.getExplanation())){
                viewHolder.mAddApply.setText(eventDetails.getExplanation());
                viewHolder.mAddApply.setVisibility(View.VISIBLE);
            }
            viewHolder.mLinearLayout.setVisibility(View.GONE);
            viewHolder.mLinearTime.setVisibility(View.VISIBLE);
            viewHolder.mLastTime.setText(eventDetails.getCreateTime());
            if (!IsEmpty.string(eventDetails.getRemark().toString())){
                viewHolder.mFirstView.setVisibility(View.VISIBLE);
            }
        }else if(eventDetails.getStatus().equals("验收通过")){
            LogViewHolder viewHolder = (LogViewHolder) holder;
            viewHolder.mLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.mEvent.setVisibility(View.GONE);
            viewHolder.mName.setText("验收通过");
            viewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.yellow));
            viewHolder.mStatus1.setVisibility(View.GONE);
            viewHolder.mTime.setVisibility(View.GONE);
            viewHolder.mLinearTime.setVisibility(View.VISIBLE);
            viewHolder.mLastTime.setText(eventDetails.getCreateTime());
            if (!IsEmpty.string(eventDetails.getRemark().toString())){
                viewHolder.mFirstView.setVisibility(View.VISIBLE);
            }
        }else if(eventDetails.getStatus().equals("已完成")){
            LogViewHolder viewHolder = (LogViewHolder) holder;
            viewHolder.mLinearLayout.setVisibility(View.GONE);
            viewHolder.mTime.setText(eventDetails.getCreateTime());
        }
    }

    @Override
    public int getItemCount() {
        return mEventDetails.size();
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView therefore reuses a
     * holder only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's views for the binding branches. It forwards image taps to the listener it
     * was given when it was created.
     */
    private class LogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private TextView mStatus,mStatus1;
        private TextView mRecevierName;
        private View mView;
        private View mFirstView;
        private TextView mTime;
        private TextView mAddApply;
        private LinearLayout mLinearLayout;
        private TextView mRemark;
        private LinearLayout mLinearRemark;
        private LinearLayout mLinearTime;
        private TextView mTApply;
        private TextView mRecevierName1;
        private TextView mEvent;
        private LinearLayout mLinearCheck;
        private ImageView mImageView;
        private LinearLayout mImageLinear;
        private TextView mLastTime;
        private FrameLayout mFrameLayout;

        private ItemClickListener mItemClickListener;
        /**
         * Each view is looked up once here. mImageView is the only view given a click handler, so
         * image taps are the only clicks that reach the listener.
         */
        public LogViewHolder(View itemView,ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mName = (TextView)itemView.findViewById(R.id.tv_event_log_name);
            mStatus = (TextView)itemView.findViewById(R.id.tv_event_log_status);
            mStatus1 = (TextView)itemView.findViewById(R.id.tv_event_log_status1);
            mRecevierName = (TextView)itemView.findViewById(R.id.tv_event_log_recevierName);
            mTime = (TextView)itemView.findViewById(R.id.tv_event_log_time);
            mAddApply = (TextView)itemView.findViewById(R.id.tv_add_apply);
            mLinearLayout = (LinearLayout)itemView.findViewById(R.id.l_eventdetails);
            mRemark = (TextView)itemView.findViewById(R.id.tv_event_remark);
            mLinearRemark = (LinearLayout)itemView.findViewById(R.id.ll_event_details_remark);
            mLinearTime = (LinearLayout)itemView.findViewById(R.id.last_ll_time);
            mTApply = (TextView)itemView.findViewById(R.id.tv_apply_check_status);
            mRecevierName1 = (TextView)itemView.findViewById(R.id.tv_apply_check);
            mEvent = (TextView)itemView.findViewById(R.id.tv_event);
            mLinearCheck = (LinearLayout)itemView.findViewById(R.id.ll_check);
            mImageLinear = (LinearLayout)itemView.findViewById(R.id.ll_eventdetails_image);
            mLastTime = (TextView)itemView.findViewById(R.id.tv_event_log_add_time);
            mView = itemView.findViewById(R.id.view_last_line);
            mFirstView = itemView.findViewById(R.id.view_first_line);

            mImageView = (ImageView)itemView.findViewById(R.id.tv_event_details_image);
            mImageView.setOnClickListener(this);
            mFrameLayout = (FrameLayout)itemView.findViewById(R.id.fl_event_details_image);

        }

        @Override
        public void onClick(View v) {
          // Without a listener the tap is ignored. Otherwise the tag set during binding is unboxed
          // and reported as the clicked position.
          if(mItemClickListener !=null){
              mItemClickListener.OnItemClick(v,(int)mImageView.getTag(R.string.app_name));
          }
        }
    }
}

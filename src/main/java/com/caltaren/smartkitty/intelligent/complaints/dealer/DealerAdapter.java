/*
 * Binds each ProjectList to a dealer row showing project name, period name and either the project
 * status or a formatted appeal date range, and reports taps on the row's button.
 * onCreateViewHolder inflates the row, keeps the parent's context and hands the current
 * ItemClickListener to the new holder. onBindViewHolder fills the row and stores the row's
 * position as a tag on its button. The holder reads that tag back in onClick and passes it to the
 * listener.
 */
package com.caltaren.smartkitty.intelligent.complaints.dealer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 经销商Adapter
 */

public class DealerAdapter extends RecyclerView.Adapter<DealerAdapter.MyViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder; onBindViewHolder uses it for drawables, which
     * works because a holder is created before it is bound.
     */
    private Context mContext;
    /**
     * Rows are read by adapter position, so the row count and the indexes in onBindViewHolder both
     * come from this list.
     */
    private List<ProjectList> projectList;
    private ItemClickListener itemClickListener;

    public DealerAdapter(List<ProjectList> projectList) {
        this.projectList = projectList;
    }

    /**
     * Each holder copies the listener in its constructor, so this must be set before holders are
     * created; holders made earlier keep the listener they were built with.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dealer, parent, false);
        return new MyViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both branches set a background because recycled holders keep whatever background their
        // previous row had, so the first row's rounded shape would otherwise reappear lower in the
        // list.
        if (position == 0) {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        } else {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }
        holder.mAppraisalName.setText(projectList.get(position).getProjectName());
        holder.mPeriods.setText(projectList.get(position).getNumberName());
        // With no appeal start time, the row shows the project status after "本期项目" instead of a
        // date range.
        if (IsEmpty.string(projectList.get(position).getAppealStartTime())) {
            holder.mAppealCycle.setText("本期项目" + projectList.get(position).getProjectStatus());
        } else {
            Date appealTime = null;
            try {
                // The start and end times are parsed as yyyy-MM-dd HH:mm:ss and re-formatted as
                // yyyy年MM月dd日, which drops the time of day; the two dates are then joined with
                // "-".
                appealTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.get(position).getAppealStartTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String end;
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
            String start = format1.format(appealTime);
            try {
                appealTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.get(position).getAppealEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
            end = format2.format(appealTime);
            holder.mAppealCycle.setText(start + "-" + end);
        }
        // The position is stored again on every bind because recycled holders move between rows;
        // onClick reads this tag, so it always reports the row last bound.
        holder.mLossItem.setTag(R.string.app_name, position);
    }

    @Override
    public int getItemCount() {
        return projectList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout mLinearLayout;
        private TextView mAppraisalName;
        private TextView mPeriods;
        private TextView mAppealCycle;
        private Button mLossItem;

        private ItemClickListener mItemClickListener;

        public MyViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.mItemClickListener = itemClickListener;
            mAppraisalName = (TextView) view.findViewById(R.id.tv_appraisal_name);
            mPeriods = (TextView) view.findViewById(R.id.tv_periods);
            mAppealCycle = (TextView) view.findViewById(R.id.tv_appeal_cycle);
            mLossItem = (Button) view.findViewById(R.id.bt_loss_item);
            mLossItem.setOnClickListener(this);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_item_dealer);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position comes from the button's tag and not from the holder, and the
                // clicked view passed on is the button itself.
                mItemClickListener.OnItemClick(v, (Integer) mLossItem.getTag(R.string.app_name));
            }
        }
    }
}

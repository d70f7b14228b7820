/*
 * Lists area review projects, showing each project's name, its period name and a review cycle
 * built from its start and end times. Each row also has a button that reports the row position to
 * the ItemClickListener. onBindViewHolder writes the position onto the button's tag, and the
 * holder's onClick reads that tag back. The listener is passed into holders when they are created,
 * so setItemClickListener must be called before the list is laid out.
 */
package com.caltaren.smartkitty.intelligent.complaints.regional;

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
import com.caltaren.smartkitty.data.model.consultant.area.AreaProjectList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RegionalAdapter extends RecyclerView.Adapter<RegionalAdapter.MyViewHolder> {

    private List<AreaProjectList> projectList;
    private Context mContext;
    private ItemClickListener itemClickListener;

    public RegionalAdapter(List<AreaProjectList> projectList) {
        this.projectList = projectList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached for onBindViewHolder, which needs it to load the background drawables.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dealer, parent, false);
        return new MyViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The first row gets its own background. Both branches set one because a recycled holder
        // keeps whatever background it last had.
        if (position == 0) {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        } else {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }
        holder.mAppraisalName.setText(projectList.get(position).getProjectName());
        holder.mPeriods.setText(projectList.get(position).getNumberName());
        Date date = null;
        try {
            // Times arrive as "yyyy-MM-dd HH:mm:ss" and are shown as "yyyy年MM月dd日", with the start
            // first and the two joined by "-".
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.get(position).getReviewStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        String timeStampNow = sdf1.format(date);
        try {
            // If this parse fails, date still holds the start time, so the cycle shows the start
            // date on both sides.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.get(position).getReviewEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        String timeStamp = sdf1.format(date);
        holder.mAppealCycle.setText(timeStampNow + "-" + timeStamp);

        // This tag is read back in onClick and rewritten on every bind, so recycled rows report
        // their current position.
        holder.mLossItem.setTag(R.string.app_name, position);
    }

    @Override
    public int getItemCount() {
        return projectList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mAppraisalName, mPeriods, mCycle, mAppealCycle;
        private Button mLossItem;
        private LinearLayout mLinearLayout;
        private ItemClickListener mItemClickListener;

        public MyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mAppraisalName = (TextView) itemView.findViewById(R.id.tv_appraisal_name);
            mPeriods = (TextView) itemView.findViewById(R.id.tv_periods);
            mCycle = (TextView) itemView.findViewById(R.id.tv_cycle);
            // The label and button text do not vary by row, so they are set once here rather than
            // on each bind.
            mCycle.setText("审核周期");
            mAppealCycle = (TextView) itemView.findViewById(R.id.tv_appeal_cycle);
            mLossItem = (Button) itemView.findViewById(R.id.bt_loss_item);
            mLossItem.setOnClickListener(this);
            mLossItem.setText("查看申诉项");
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_dealer);
        }

        @Override
        public void onClick(View v) {
            // When no listener is set, the click does nothing.
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(v, (Integer) mLossItem.getTag(R.string.app_name));
            }
        }
    }
}

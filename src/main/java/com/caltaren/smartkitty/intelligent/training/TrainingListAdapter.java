/*
 * Binds each BTraining into an item_training row. Four text fields are filled from format strings,
 * and a status button takes its label and background from the task status. The row position is
 * stored as a tag on the status view. The holder's click listener reads that tag and forwards it
 * to itemClickListener, so only taps on the status button reach the activity. The adapter holds
 * the list reference passed to its constructor.
 */
package com.caltaren.smartkitty.intelligent.training;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.training.BTraining;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.List;

/**
 * 老师直播列表
 */

public class TrainingListAdapter extends RecyclerView.Adapter<TrainingListAdapter.TrainingHolder> {
    /**
     * Captured in onCreateViewHolder, which RecyclerView calls before any holder is bound, and
     * read in onBindViewHolder for the format strings.
     */
    private Context context;
    private List<BTraining> mData;
    private ItemClickListener itemClickListener;

    public TrainingListAdapter(List<BTraining> mData) {
        this.mData = mData;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public TrainingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_training, parent, false);
        return new TrainingHolder(v);
    }

    @Override
    public void onBindViewHolder(TrainingHolder holder, int position) {
        // The time field joins the start day and start time with a single space.
        holder.mName.setText(String.format(context.getString(R.string.jh_content_append), mData.get(position).getTaskName()));
        holder.mStore.setText(String.format(context.getString(R.string.store_append), mData.get(position).getTaskStoreName()));
        holder.mTime.setText(String.format(context.getString(R.string.jh_time_append), mData.get(position).getTaskStartDay() + " " + mData.get(position).getTaskStartTime()));
        holder.mNick.setText(String.format(context.getString(R.string.jh_name_append), mData.get(position).getTaskStudentRealName()));
        // 直播状态	0-等待老师开启直播间；1-认证开始；2-认证进行中；3-资格取消(正常认证开始五分钟学生未进入)；4-认证结束；5-录像回访
        holder.mStatue.setTag(position);
        // Statuses 0 and 1 share the same label. The default branch leaves the label and
        // background as they were last set on this view.
        switch (mData.get(position).getTaskStatus()) {
            case 0:
            case 1:
                holder.mStatue.setText("开始认证");
                holder.mStatue.setBackgroundResource(R.drawable.blue_corners);
                break;
            case 2:
                holder.mStatue.setText("继续认证");
                holder.mStatue.setBackgroundResource(R.drawable.blue_corners);
                break;
            case 3:
                holder.mStatue.setText("资格取消");
                holder.mStatue.setBackgroundResource(R.drawable.light_gray_corners);
                break;
            case 4:
                holder.mStatue.setText("认证结束");
                holder.mStatue.setBackgroundResource(R.drawable.light_gray_corners);
                break;
            case 5:
                holder.mStatue.setText("录像回放");
                holder.mStatue.setBackgroundResource(R.drawable.blue_corners);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TrainingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mStatue, mNick, mName, mTime, mStore;

        public TrainingHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_item_training_name);
            mStore = itemView.findViewById(R.id.tv_item_training_store);
            mTime = itemView.findViewById(R.id.tv_item_training_time);
            mNick = itemView.findViewById(R.id.tv_item_training_nick);
            mStatue = itemView.findViewById(R.id.tv_item_training_statue);
            // Only the status view gets the listener; taps elsewhere on the row are not handled
            // here.
            mStatue.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, the click is ignored.
            if (!IsEmpty.object(itemClickListener)) {
                // The tag holds the position written in onBindViewHolder.
                itemClickListener.OnItemClick(view, (Integer) view.getTag());
            }
        }
    }
}

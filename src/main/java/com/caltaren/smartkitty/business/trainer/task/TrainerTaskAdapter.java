/*
 * Binds each task in a list to a grid cell that shows its name, an icon chosen by evidence kind,
 * task type and state, and a matching background. The list is the caller's own instance, so its
 * changes appear after a notify. Each cell stores its position as a tag, and its holder reports
 * taps with that position to the listener it was built with.
 */
package com.caltaren.smartkitty.business.trainer.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.trainer.BTask;

import java.util.List;

/**
 * @Description 培训计划适配器：培训任务列表
 */

public class TrainerTaskAdapter extends RecyclerView.Adapter<TrainerTaskAdapter.TaskHolder> {

    /**
     * The list object the caller passed in; this adapter only reads it.
     */
    private List<BTask> mData;
    private Context context;
    private ItemClickListener itemClickListener;

    /**
     * 点击事件
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TrainerTaskAdapter(List<BTask> mData) {
        this.mData = mData;
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for resource lookups in onBindViewHolder, which only runs after a holder has been
        // created.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trainer_plan, parent, false);
        return new TaskHolder(itemView, itemClickListener);
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        holder.mName.setText(mData.get(position).getName());
        // On-site tasks: task type "0" gets the photo icon and any other type the video icon; the
        // plain icon is used for type 1 and the "_1" variant otherwise.
        if (mData.get(position).getEvidence().equals("现场取证")) {
            if (mData.get(position).getTaskType().equals("0")) {
                if (mData.get(position).getType() == 1) {
                    holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_photo));
                } else {
                    holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_photo_1));
                }
            } else {
                if (mData.get(position).getType() == 1) {
                    holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_video));
                } else {
                    holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_video_1));
                }
            }
            // Pending tasks (type 1) get the theme background, all others the done background.
            holder.itemView.setBackground(mData.get(position).getType() == 1 ? context.getResources().getDrawable(R.drawable.app_theme_large_corners)
                    : context.getResources().getDrawable(R.drawable.task_already_large_corners));
            // Reset on every bind because a recycled view may now show another position;
            // TaskHolder.onClick reads it back.
            holder.itemView.setTag(position);
        } else {
            if (mData.get(position).getType() == 1) {
                holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_picture_1));
            } else {
                holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_picture_2));
            }
            // Holders are reused, so the layout's own background is restored here to undo a
            // background set for an earlier on-site task.
            holder.itemView.setBackground(holder.mDefaultBackground);
            holder.itemView.setTag(position);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TaskHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener itemClickListener;
        private ImageView mIcon;
        private TextView mName;
        private Drawable mDefaultBackground;

        public TaskHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            // Captured before any bind changes the background, so it holds the inflated layout's
            // default.
            mDefaultBackground = itemView.getBackground();
            this.itemClickListener = itemClickListener;
            mIcon = itemView.findViewById(R.id.iv_trainer_task_icon);
            mName = itemView.findViewById(R.id.tv_trainer_task_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports the position stored at the last bind.
                itemClickListener.OnItemClick(v, (int)itemView.getTag());
            }
        }
    }
}

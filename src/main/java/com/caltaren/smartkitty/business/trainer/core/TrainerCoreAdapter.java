/*
 * Shows trainer plans as RecyclerView rows and reports taps on two controls of each row to one
 * listener. onCreateViewHolder captures the parent's Context and hands the current listener to
 * each new holder. onBindViewHolder fills in the texts, the end date and the flag image, then tags
 * the two clickable views with the row position. On a click the holder reads that tag back and
 * passes it, with the tapped view, to the listener, so the listener must be set before rows are
 * created.
 */
package com.caltaren.smartkitty.business.trainer.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.trainer.BTrainer;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

public class TrainerCoreAdapter extends RecyclerView.Adapter<TrainerCoreAdapter.CoreListHolder> {

    private List<BTrainer> mData = new ArrayList<>();
    private ItemClickListener itemClickListener;

    private Context context;

    public TrainerCoreAdapter(List<BTrainer> mData) {
        this.mData = mData;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public CoreListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so that onBindViewHolder can load the flag drawable, which means binding relies on
        // a holder having been created first.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trainer_core, parent, false);
        return new CoreListHolder(v, itemClickListener);
    }

    @Override
    public void onBindViewHolder(CoreListHolder holder, int position) {
        holder.mPlanName.setText(mData.get(position).getPlanName());

        holder.mStoreName.setText(mData.get(position).getStoreName());
        // Appending an empty string turns the number into text; an int passed straight to setText
        // would be taken as a string resource id.
        holder.mCount.setText(mData.get(position).getCount() + "");
        holder.mIcount.setText(mData.get(position).getiCount() + "");

        if (!IsEmpty.string(mData.get(position).getEndTime())) {
            // Dashes become dots and everything after the first space is dropped, so "YYYY-MM-DD
            // hh:mm" shows as "YYYY.MM.DD". An empty value clears the text, so a reused row keeps
            // no old date.
            String replace = mData.get(position).getEndTime().replace("-", ".");
            String[] endTime = replace.split(" ");
            holder.mTime.setText(endTime[0]);
        } else {
            holder.mTime.setText("");
        }

        // The flag has no background when the two counts are equal and shows the yjss drawable
        // otherwise; both branches set it, so a recycled row never keeps the previous row's flag.
        holder.mFlag.setBackground(mData.get(position).getCount() == mData.get(position).getiCount()? null : context.getResources().getDrawable(R.drawable.yjss));

        // The click handler reads the position back from these tags, so they must be set on every
        // bind.
        holder.mContent.setTag(position);
        holder.mEnter.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class CoreListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener itemClickListener;

        private TextView mPlanName;
        private TextView mStoreName;
        private TextView mIcount;
        private TextView mCount;
        private TextView mTime;
        private TextView mEnter;
        private TextView mContent;
        private ImageView mFlag;
        public CoreListHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;

            mPlanName = itemView.findViewById(R.id.tv_trainer_core_plan_name);
            mStoreName = itemView.findViewById(R.id.tv_trainer_core_store_name);
            mIcount = itemView.findViewById(R.id.tv_trainer_core_icount);
            mCount = itemView.findViewById(R.id.tv_trainer_core_count);
            mTime = itemView.findViewById(R.id.tv_trainer_core_time);
            mContent = itemView.findViewById(R.id.tv_trainer_core_content);
            mFlag = itemView.findViewById(R.id.iv_trainer_core_flag);
            mEnter = itemView.findViewById(R.id.bt_trainer_core_enter);

            mContent.setOnClickListener(this);
            mEnter.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder created before setItemClickListener was called has a null listener, and its
            // taps are ignored.
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, (Integer) v.getTag());
            }
        }
    }
}

/*
 * Binds a list of BWarnList alerts into rows that show the alert content and a "look" label whose
 * color follows the alert's status. Each row's label carries its position as a tag. A tap anywhere
 * on the row or on the label is reported to the adapter's ItemClickListener with that position.
 */
package com.caltaren.smartkitty.about.aboutAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.about.message.BWarnList;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter{

     List<BWarnList> mWarnResults;
    private Context mContext;
    //定义自己的监听器 点击条目时回调
    private ItemClickListener itemClickListener;

    //定义监听对外的方法
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MessageAdapter(List<BWarnList> mWarnResults,Context mContext) {
        this.mWarnResults = mWarnResults;
        this.mContext=mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row layout's own size
        // parameters without adding the view to the parent.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_message_about, parent, false);
        return new  MessageHodle(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageHodle messageHodle= (MessageHodle) holder;

        messageHodle.detialTv.setText(mWarnResults.get(position).getContent());
        // Stored on every bind because holders are recycled; onClick reads the position from this
        // tag rather than from the holder.
        messageHodle.lookTv.setTag(position);
//        根据状态设置查看按钮的颜色
        if ("1".equals(mWarnResults.get(position).getStatus())){
            messageHodle.lookTv.setTextColor(mContext.getResources().getColor(R.color.half_alpha_yellow));
        }else if ("0".equals(mWarnResults.get(position).getStatus())){
            messageHodle.lookTv.setTextColor(mContext.getResources().getColor(R.color.forty_alpha_white));
        }
    }

    @Override
    public int getItemCount() {
        return mWarnResults.size();
    }

    class MessageHodle extends RecyclerView.ViewHolder implements View.OnClickListener {


        private final TextView detialTv;
        private final TextView lookTv;

        public MessageHodle(View itemView) {
            super(itemView);
            detialTv = (TextView) itemView.findViewById(R.id.detial_tv);
            lookTv = (TextView) itemView.findViewById(R.id.look_tv);
            lookTv.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter's field is read at click time, so a listener set after holders exist
            // still takes effect. Both click targets report lookTv as the view.
            if (itemClickListener!=null){
                itemClickListener.OnItemClick(lookTv, (Integer) lookTv.getTag());
            }
        }
    }



}

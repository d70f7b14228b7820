/*
 * Feeds a RecyclerView with live chat lines: each string in the list becomes one row, inflated
 * from item_live_message and bound into its single TextView.
 */
package com.caltaren.smartkitty.video.live.publisher;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;

import java.util.List;

/**
 * 直播弹幕：一条消息一行
 */
public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.MessageHolder> {

    /**
     * Held by reference, not copied: the owner appends to this same list and must notify the
     * adapter before new rows appear.
     */
    private List<String> mData;

    public LiveMessageAdapter(List<String> mData) {
        this.mData = mData;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        holder.mMessage.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        TextView mMessage;

        MessageHolder(View view) {
            super(view);
            // Looked up once per holder, so binding a recycled row only sets its text.
            mMessage = (TextView) view.findViewById(R.id.tv_item_live_message);
        }
    }
}

/*
 * Shows one nickname per row for a mixed list of BViewer and BIList entries, inflating
 * item_live_name with the context given at construction.
 */
package com.caltaren.smartkitty.video.live.publisher;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.model.video.BIList;
import com.caltaren.smartkitty.data.model.video.BViewer;

import java.util.ArrayList;

/**
 * 观众列表：受邀观众（BViewer）和房间内人员（BIList）的昵称
 */
public class ViewNameAdapter extends RecyclerView.Adapter<ViewNameAdapter.NameHolder> {

    /**
     * Held by reference; the owner changes this list and then notifies the adapter.
     */
    private ArrayList<Object> mData;
    private Context mContext;

    public ViewNameAdapter(ArrayList<Object> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live_name, parent, false));
    }

    @Override
    public void onBindViewHolder(NameHolder holder, int position) {
        Object item = mData.get(position);
        // Anything that is not a BViewer is cast to BIList, so the list must hold only these two
        // types or binding throws ClassCastException.
        holder.mName.setText(item instanceof BViewer ? ((BViewer) item).getNickname() : ((BIList) item).getNickname());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class NameHolder extends RecyclerView.ViewHolder {
        TextView mName;

        NameHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.tv_item_live_name);
        }
    }
}

/*
 * Shows one text row per entry. Each row gets one of four fixed labels, chosen by whether the
 * entry contains the digit 1, 2, 3 or 4.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.precious;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;

import java.util.ArrayList;
import java.util.List;

public class PreciousAdapter extends RecyclerView.Adapter<PreciousAdapter.MyAdapter>{
    private Context mContext;
    private List<String> mList=new ArrayList<>();
    public PreciousAdapter(List<String> list){
        // Keeps the caller's list itself, so getItemCount follows its current size.
        mList=list;
    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext=parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_precious, parent, false);

        return new MyAdapter(view);
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        // The four checks are independent rather than else-if, so each later match overwrites the
        // text. An entry such as "1,3" therefore ends with the label for 3, the highest matching
        // digit.
        if (mList.get(position).contains("1")){
            holder.mTextView.setText("是否发送维修视频");
        }
        if (mList.get(position).contains("2")){
            holder.mTextView.setText("是否展示旧件");
        }
        if (mList.get(position).contains("3")){
            holder.mTextView.setText("是否需要洗车");
        }
        if (mList.get(position).contains("4")){
            holder.mTextView.setText("是否有贵重物品");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyAdapter extends RecyclerView.ViewHolder{
        private TextView mTextView;
        public MyAdapter(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.cb_gz);
        }
    }

}

/*
 * Binds a list of store entries into RecyclerView rows that show a store name and an
 * "unfinished/total" count, and passes row taps to an optional listener. Each bind stores the row
 * position as a tag on the row's clickable layout. The view holder reads that tag back on click,
 * so the listener receives the adapter position of the tapped row. The holder copies the listener
 * when it is created, and setString is read at bind time, so both setters take effect only for
 * holders created or bound after the call.
 */
package com.caltaren.smartkitty.intelligent.complaints.regional.loselist.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.area.MissStoreList;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.MyViewHolder> {

    private ItemClickListener mItemClickListener;
    private List<MissStoreList> missStoreList;
    private Context mContext;
    /**
     * When non-empty, bound rows hide their count view.
     */
    private String mString;

    public void setString(String string) {
        mString = string;
    }

    public AreaAdapter(List<MissStoreList> missStoreList) {
        this.missStoreList = missStoreList;

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.area_item, parent, false);
        // The listener is handed over at creation, so a listener set afterwards does not reach
        // holders that already exist.
        return new MyViewHolder(itemView, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is tagged under a resource-id key so it cannot clash with other tags on the
        // view; onClick reads it back under the same key.
        holder.mLinearLayout.setTag(R.string.app_name,position);
        holder.mCode.setVisibility(View.GONE);
        holder.mStoreName.setText(missStoreList.get(position).getStoreName());
        if (!IsEmpty.string(mString)){
            holder.mNumber.setVisibility(View.GONE);
        }

        // Count text such as "3/10" for 3 unfinished of 10 total; it is set even when the view is
        // hidden.
        holder.mNumber.setText(missStoreList.get(position).getUnFinishCount()+"/"+missStoreList.get(position).getTotalCount());
    }

    @Override
    public int getItemCount() {
        return missStoreList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mCode;
        private TextView mStoreName;
        private LinearLayout mLinearLayout;
        private ItemClickListener mItemClickListener;
        private TextView mNumber;

        public MyViewHolder(View itemView,ItemClickListener mItemClickListener) {
            super(itemView);
            this.mItemClickListener = mItemClickListener;
            mCode = (TextView) itemView.findViewById(R.id.area_code);
            mStoreName = (TextView) itemView.findViewById(R.id.area_store_name);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_area_lose);
            mLinearLayout.setOnClickListener(this);
            mNumber = (TextView) itemView.findViewById(R.id.tv_number);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null){
                // Unboxes the position written by onBindViewHolder, so the listener gets the row's
                // current bound position.
                mItemClickListener.OnItemClick(v, (Integer) mLinearLayout.getTag(R.string.app_name));
            }
        }
    }
}

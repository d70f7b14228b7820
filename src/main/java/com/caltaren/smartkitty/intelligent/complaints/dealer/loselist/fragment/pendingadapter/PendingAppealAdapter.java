/*
 * Shows a list of quota groups, each row being a highlighted numbered heading above a nested list
 * of that group's miss entries. Each bind builds a fresh SubsetAppealAdapter over the group's
 * MissList and hands it the string, time, status and both listeners held here. Those setters
 * therefore take effect only for rows bound after they are called.
 */
package com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.pendingadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.listener.ItemLongClickDataListener;
import com.caltaren.smartkitty.data.model.consultant.comlaints.MissList;
import com.caltaren.smartkitty.data.model.consultant.comlaints.QuotaList;
import com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.pendingadapter.subset.SubsetAppealAdapter;

import java.util.List;

public class PendingAppealAdapter extends RecyclerView.Adapter<PendingAppealAdapter.MyViewHolder> {

    /**
     * Backing list: its size is the row count, and each element supplies the heading text and the
     * child list.
     */
    private List<QuotaList> mQuotaList;
    private Context mContext;
    private ItemClickDataListener<MissList> mItemClickDataListener;
    private ItemLongClickDataListener<MissList> mItemLongClickDataListener;
    /**
     * Passed unchanged to each child adapter, where a non-empty value makes button styling follow
     * mStatus.
     */
    private String mString;
    private String mTime;
    private String mStatus;

    public void setStatus(String status) {
        this.mStatus = status;
    }




    public void setTime(String Time) {
        this.mTime = Time;
    }

    public void setItemClickDataListener(ItemClickDataListener<MissList> itemClickDataListener) {
        this.mItemClickDataListener = itemClickDataListener;
    }

    public void setItemLongClickDataListener(ItemLongClickDataListener<MissList> itemLongClickDataListener) {
        this.mItemLongClickDataListener = itemLongClickDataListener;
    }

    public PendingAppealAdapter(List<QuotaList> quotaList) {

        this.mQuotaList = quotaList;
    }

    public void setString(String string) {
        this.mString = string;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context captured here is reused by onBindViewHolder for resources and the child
        // layout manager; a holder is always created before it is bound.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.appaladapter,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The heading is the formatted text_represent resource with the one-based index, then a
        // space and the quota content; position 0 gives index 1.
        String string = String.format(mContext.getResources().getString(R.string.text_represent),String.valueOf(position+1)) + " "+ mQuotaList.get(position).getQuotasContent();
        // The red span runs from the first occurrence of this character through the first colon;
        // both indices are found in the heading before whitespace is removed.
        int a = string.indexOf("指");
        int b = string.indexOf(":")+1;
        // The \s* pattern deletes every whitespace character, including the space added above.
        String name = string.replaceAll("\\s*", "");

        SpannableStringBuilder ssb = new SpannableStringBuilder(name);//加载到TextView中

        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)),a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);holder.mTextView.setText(ssb);
        // Each bind installs a new layout manager and child adapter, so a recycled holder never
        // keeps the previous group's entries or settings.
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SubsetAppealAdapter subsetAppealAdapter = new SubsetAppealAdapter(mQuotaList.get(position).getMissList());
        subsetAppealAdapter.setString(mString);
        subsetAppealAdapter.setTime(mTime);
        subsetAppealAdapter.setStatus(mStatus);
        subsetAppealAdapter.setItemClickDataListener(mItemClickDataListener);
        subsetAppealAdapter.setLongClickListener(mItemLongClickDataListener);

        holder.mRecyclerView.setAdapter(subsetAppealAdapter);

    }

    @Override
    public int getItemCount() {
        return mQuotaList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextView;
        private RecyclerView mRecyclerView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView)itemView.findViewById(R.id.tv_represent);
            mRecyclerView = (RecyclerView)itemView.findViewById(R.id.rv_represent_list);
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer list.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}

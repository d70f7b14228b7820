/*
 * Lists stores' missed-quota groups: each row shows a numbered heading with a red-highlighted span
 * and hosts a nested RecyclerView of that group's MissList entries. The string, time and both
 * listeners set here are not used by this adapter itself. Instead they are forwarded to a new
 * HandlingDetailsAdapter on every bind. They must therefore be set before binding, or be followed
 * by a notify call, to take effect.
 */
package com.caltaren.smartkitty.intelligent.complaints.regional;

import android.content.Context;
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
import com.caltaren.smartkitty.data.model.consultant.area.s.MissList;
import com.caltaren.smartkitty.data.model.consultant.area.s.MissStoreList;
import com.caltaren.smartkitty.intelligent.complaints.regional.loselist.HandlingDetailsAdapter;

import java.util.List;

public class AreaLoseListAdapter extends RecyclerView.Adapter<AreaLoseListAdapter.MyViewHolder> {

    private Context mContext;
    private List<MissStoreList> missStoreList;
    private ItemClickDataListener<MissList> mClickDataListener;
    private ItemLongClickDataListener<MissList> mLongClickDataListener;
    /**
     * Passed unchanged to each nested adapter; they stay null if their setters are never called.
     */
    private String mString, mTime;

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public AreaLoseListAdapter(List<MissStoreList> missStoreList) {
        this.missStoreList = missStoreList;
    }

    public void setString(String mString) {
        this.mString = mString;
    }

    public void setClickDataListener(ItemClickDataListener<MissList> clickDataListener) {
        mClickDataListener = clickDataListener;
    }

    public void setLongClickDataListener(ItemLongClickDataListener<MissList> longClickDataListener) {
        mLongClickDataListener = longClickDataListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached for onBindViewHolder, which needs it for resources and for the nested layout
        // manager.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.appaladapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The heading is the text_represent resource formatted with the 1-based row number,
        // followed by a space and the quota content; row 0 is formatted with "1".
        String databaseName = String.format(mContext.getResources().getString(R.string.text_represent), String.valueOf(position + 1))
                + " " + missStoreList.get(position).getQuotasContent();
        // Both characters must occur, with '指' before ':', because a -1 or reversed index makes
        // setSpan throw.
        int indexStart = databaseName.indexOf("指");
        int indexEnd = databaseName.indexOf(":");
        // The pattern \s* matches every run of whitespace, including the joining space, so the
        // displayed text contains none.
        String database = databaseName.replaceAll("\\s*", "");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(database);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext
                .getResources().getColor(R.color.red));
        // The end is indexEnd + 1, so the ':' itself is colored as well.
        stringBuilder.setSpan(foregroundColorSpan, indexStart, indexEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.mTextView.setText(stringBuilder);
        // A fresh layout manager and adapter are built on each bind, so a recycled row never shows
        // the previous row's entries.
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        HandlingDetailsAdapter adapter = new HandlingDetailsAdapter(missStoreList.get(position).getMissList());
        adapter.setString(mString);
        adapter.setTime(mTime);
        adapter.setItemClickDataListener(mClickDataListener);
        adapter.setItemLongClickDataListener(mLongClickDataListener);
        holder.mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return missStoreList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private RecyclerView mRecyclerView;

        public MyViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_represent);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_represent_list);
            // Turns off the inner list's own nested scrolling, so scroll gestures are handled by
            // the outer list.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}

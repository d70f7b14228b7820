/*
 * Binds each ReportList into a row showing its file name, a selection circle driven by status, a
 * PDF view icon only for paths ending in "pdf", and a selection area while the item is active.
 * Taps on the email icon, view icon or row body go to the ItemClickListener with the row position
 * stored as a tag on the row body. Each new holder measures its item after layout and stores
 * layout params narrowed by 60 px, which rows bound as active then apply.
 */
package com.caltaren.smartkitty.intelligent.report.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.report.ReportList;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter{

    private View mView;
    private Context mContext;
    /**
     * Replaced by the constructor argument; the caller's list is kept by reference, so in-place
     * changes show after notifyDataSetChanged.
     */
    private List<ReportList> mData = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private int mWidth;
    /**
     * Null until a holder's post runnable has run; one instance is shared by every row.
     */
    private ViewGroup.LayoutParams mLayoutParams;

    public ReportAdapter(List<ReportList> data) {
        mData = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for loading drawables in onBindViewHolder.
        this.mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.report_item, parent, false);
        return new MyViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Rebinding refreshes the position because holders are recycled; onClick reads it back
        // with the same key.
        myViewHolder.mLinearWidth.setTag(R.string.app_name, position);
        if (position == 0) {
            myViewHolder.mLinearWidth.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        } else {
            myViewHolder.mLinearWidth.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }
        String report = mData.get(position).getFileName();
        myViewHolder.mTextView.setText(report);

        if (mData.get(position).isActive()) {
            // Until the first measurement has run, active rows keep their own layout params.
            if (mLayoutParams != null) myViewHolder.mRelativeLayout.setLayoutParams(mLayoutParams);
            myViewHolder.mRelativeLayoutCompile.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.mRelativeLayoutCompile.setVisibility(View.GONE);
        }
        final String mUrl=mData.get(position).getFilePath();
        // "report.pdf" shows the view icon, while "report.docx", an empty path or a null path
        // hides it; the check is case-sensitive.
        if (!IsEmpty.string(mUrl)){
            if (mUrl.endsWith("pdf")){
                myViewHolder.mSearch.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.mSearch.setVisibility(View.GONE);
            }
        }else {
            myViewHolder.mSearch.setVisibility(View.GONE);
        }
        // An empty status and any value other than "key" both show the unselected circle.
        if (IsEmpty.string(mData.get(position).getStatus())){
            myViewHolder.mIvReport.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bggl_circle_1));
        }else if (mData.get(position).getStatus().equals("key")){
            myViewHolder.mIvReport.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bggl_circle_2));
        }else {
            myViewHolder.mIvReport.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bggl_circle_1));
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTextView;
        private ImageView mCheck;
        private ImageView mIvReport;
        private ImageView mSearch;
        private RelativeLayout mRelativeLayout;
        private RelativeLayout mRelativeLayoutCompile;
        private LinearLayout mLinearWidth;
        private ItemClickListener mItemClickListener;

        public MyViewHolder(View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            mView = itemView;
            this.mItemClickListener = mItemClickListener;
            mTextView = (TextView) itemView.findViewById(R.id.tv_reportname);
            mCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            mCheck.setOnClickListener(this);
            mSearch = (ImageView) itemView.findViewById(R.id.iv_search);
            mSearch.setOnClickListener(this);
            mIvReport = (ImageView) itemView.findViewById(R.id.iv_report);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout);
            mRelativeLayoutCompile = (RelativeLayout) itemView.findViewById(R.id.rl_compile);
            mLinearWidth = (LinearLayout) itemView.findViewById(R.id.ll_width);
            mLinearWidth.setOnClickListener(this);
            // Hidden by default; onBindViewHolder decides visibility from the item's active flag.
            mRelativeLayoutCompile.setVisibility(View.GONE);
            // Posting defers the measurement until after layout, when getWidth is non-zero. For a
            // 1080 px item the RelativeLayout's params object is changed in place to width 1020.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mWidth = mView.getWidth();
                    int mHigh = mView.getHeight();
                    LogUtil.e("测量后的宽为"+mWidth);
                    mLayoutParams = mRelativeLayout.getLayoutParams();
                    mLayoutParams.width = mWidth - 60;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // All three clickable views report the same row position; the listener tells them
            // apart by view id.
            if (mItemClickListener != null) mItemClickListener.OnItemClick(v, (Integer) mLinearWidth.getTag(R.string.app_name));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

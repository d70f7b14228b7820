/*
 * Shows a list of waiting cars in a RecyclerView, one row per BWaitCarList entry with plate
 * number, owner, entry time and minutes waited, plus accept and ignore buttons. The inner holder
 * finds each row's views, and onBindViewHolder fills them and stores the row position on both
 * buttons. The holder's click handler then hands the clicked view and that position to the
 * ItemClickListener. The listener has to be set before rows are created, since each holder keeps
 * the one it was given.
 */
package com.caltaren.smartkitty.business.consultant.waitcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.wait.BWaitCarList;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.dramerio.play.support.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WaitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * After the constructor runs this is the caller's own list, not a copy, so changes the caller
     * makes to it appear once the adapter is notified.
     */
    private ArrayList<BWaitCarList> mWaitLists = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    private Context mContext;
    private String mCurrentTime;
    private Date mDate;
    private SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");

    public WaitAdapter(ArrayList<BWaitCarList> waitLists) {
        mWaitLists = waitLists;
    }

    public void setDate(Date date){
        mDate = date;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which needs resources for backgrounds and colours;
        // RecyclerView creates a holder before binding it, so this is set by the time binding
        // runs.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wait_car, parent, false);
        WaitViewHolder holder = new WaitViewHolder(view, mItemClickListener);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        mCurrentTime = sdf.format(new Date());
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first row gets the half_circle1 background and every other row the selector; both
        // branches set it because a recycled holder may still carry the other one.
        if (position == 0) {
            ((WaitViewHolder) holder).mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        } else {
            ((WaitViewHolder) holder).mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }

        ((WaitViewHolder) holder).mReceives.setTag(R.string.app_name, position);
        ((WaitViewHolder) holder).mIgnore.setTag(R.string.app_name, position);

        ((WaitViewHolder) holder).mNumber.setText(mWaitLists.get(position).getPlateNumber());
        ((WaitViewHolder) holder).mCarowner.setText(mWaitLists.get(position).getCarOwner());
        // When IsEmpty.string is true for the entry time, that time is shown as is and the minutes
        // column gets " - " with nothing computed; otherwise elapsed minutes are computed and
        // shown in red.
        if(IsEmpty.string(mWaitLists.get(position).getEnterTime())){
            ((WaitViewHolder) holder).mTime.setText(mWaitLists.get(position).getEnterTime());
            ((WaitViewHolder) holder).mMunite.setText(" - ");
        }else {
            // Elapsed whole minutes between now and the value DateUtils.convertoDate gives for the
            // entry time; integer division truncates, so a gap of 150000 ms gives 150000 / 60000 =
            // 2.
            long minus = (System.currentTimeMillis() - DateUtils.convertoDate(mWaitLists.get(position).getEnterTime()))/(60*1000);
            int time = (int)minus;
            ((WaitViewHolder) holder).mMunite.setTextColor(mContext.getResources().getColor(R.color.red));
            ((WaitViewHolder) holder).mTime.setText(mWaitLists.get(position).getEnterTime());
            ((WaitViewHolder) holder).mMunite.setText(String.valueOf(time));
        }

    }

    @Override
    public int getItemCount() {
        return mWaitLists.size();
    }

    /**
     * Looks up the row's views once and routes both button clicks to the listener it was created
     * with, so a listener set on the adapter later does not reach holders that already exist.
     */
    private class WaitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener mItemClickListener;
        private TextView mNumber;
        private TextView mCarowner;
        private TextView mTime;
        private TextView mMunite;
        private Button mReceives;
        private Button mIgnore;
        private LinearLayout mLinearLayout;

        public WaitViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;

            mNumber = (TextView) itemView.findViewById(R.id.tv_wait_car_number);
            mCarowner = (TextView) itemView.findViewById(R.id.tv_wait_car_owner);
            mTime = (TextView) itemView.findViewById(R.id.tv_wait_car_time);
            mMunite = (TextView) itemView.findViewById(R.id.tv_wait_car_minute);
            mReceives = (Button) itemView.findViewById(R.id.bt_wait_car_receives);
            mReceives.setOnClickListener(this);
            mIgnore = (Button) itemView.findViewById(R.id.bt_wait_car_ignore);
            mIgnore.setOnClickListener(this);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.l_half_circle);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks on either button do nothing.
            if (mItemClickListener != null) {
                switch (v.getId()) {
                    case R.id.bt_wait_car_receives:
                        // Each button reports its own view and the position onBindViewHolder last
                        // tagged it with, so the listener can tell accept from ignore by the
                        // view's id.
                        mItemClickListener.OnItemClick(v, (Integer) mReceives.getTag(R.string.app_name));
                        break;
                    case R.id.bt_wait_car_ignore:
                        mItemClickListener.OnItemClick(v, (Integer) mIgnore.getTag(R.string.app_name));
                        break;
                }
            }
        }
    }
}

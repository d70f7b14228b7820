/*
 * Shows the same event rows as the all-events list, plus a background image chosen by comparing
 * each event's end time with a current time given once to the constructor. onBindViewHolder fills
 * the text and picture and tags the view with its position for the click handler. It then parses
 * both times to pick the background.
 */
package com.caltaren.smartkitty.intelligent.event.eventlist.eventfragment.eventlistadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.event.BEventList;
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.PendingEventsHolder> {

    private List<BEventList> mBEventLists;
    private ItemClickListener mItemClickListener;
    /**
     * Parsed with the pattern yyyy-MM-dd HH:mm:ss on every bind; it is fixed for the adapter's
     * lifetime, so the background marks stay tied to that moment until a new adapter is made.
     */
    private String currentTime;
    private Context context;
    private SimpleDateFormat format;

    public PendingAdapter(List<BEventList> mBEventLists, String currentTime) {
        this.mBEventLists = mBEventLists;
        this.currentTime = currentTime;
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public PendingEventsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_pending, parent, false);
        return new PendingEventsHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(PendingEventsHolder holder, int position) {
        holder.mStoreName.setText(mBEventLists.get(position).getStoreName());
        ImageLoadUtil.loadFromUrl(context, mBEventLists.get(position).getFileUrl(), holder.mImageView);
        holder.mSource.setText(String.valueOf(mBEventLists.get(position).getSource()));
        holder.mType.setText(mBEventLists.get(position).getSort());
        holder.mDeadline.setText(mBEventLists.get(position).getEndTime());
        holder.mStatus.setText(mBEventLists.get(position).getStatus());
        // Read back in onClick as the row index passed to the listener.
        holder.mImageView.setTag(R.string.app_name, position);

        // Both the end time and currentTime must follow this pattern; a string that fails to parse
        // throws ParseException, which is only logged, so the background keeps whatever an earlier
        // bind of this recycled holder set.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = format.parse(mBEventLists.get(position).getEndTime());
            Date date2 = format.parse(currentTime);
            // An end before now gets ptyg_yq. An end later than now by less than 24*60*60*1000 =
            // 86,400,000 ms gets ptyg_jj; for example, an end two hours ahead differs by 7,200,000
            // ms. An end equal to now, or a day or more ahead, clears the background.
            if (date1.getTime() < date2.getTime()) {
                holder.mBackGround.setBackground(context.getResources().getDrawable(R.drawable.ptyg_yq));
            } else if (date1.getTime() > date2.getTime() && date1.getTime() - date2.getTime() < 24 * 60 * 60 * 1000) {
                holder.mBackGround.setBackground(context.getResources().getDrawable(R.drawable.ptyg_jj));
            } else {
                // Clearing is needed because holders are reused; otherwise a row could keep a mark
                // from an event bound to it earlier.
                holder.mBackGround.setBackground(null);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mBEventLists.size();
    }

    class PendingEventsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mStoreName, mSource, mType, mDeadline, mStatus;
        private ImageView mImageView, mBackGround;
        private ItemClickListener mItemClickListener;

        public PendingEventsHolder(View view, ItemClickListener mItemClickListener) {
            super(view);
            this.mItemClickListener = mItemClickListener;
            mStoreName = (TextView) view.findViewById(R.id.tv_event_store_name);
            mSource = (TextView) view.findViewById(R.id.tv_event_source);
            mType = (TextView) view.findViewById(R.id.tv_event_type);
            mDeadline = (TextView) view.findViewById(R.id.tv_event_deadline);
            mStatus = (TextView) view.findViewById(R.id.tv_event_status);
            mImageView = (ImageView) view.findViewById(R.id.iv_event_picture);
            mBackGround = (ImageView) view.findViewById(R.id.iv_event_pending_background);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(v, (int) mImageView.getTag(R.string.app_name));
            }
        }
    }
}

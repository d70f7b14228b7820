/*
 * Renders a mixed list in which String entries become time rows and every other entry is cast to
 * BFile and shown as a picture row. getItemViewType picks the row type from each entry's runtime
 * class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Picture
 * rows store their position as a tag so that click and long-click on the frame can report which
 * entry was touched. The adapter keeps the list it was given rather than a copy.
 */
package com.caltaren.smartkitty.intelligent.duty.dutydetails.dutydetailsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.ArrayList;

public class DutyDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these values and onCreateViewHolder compares against them; any type
     * other than TYPE_TIME gets the picture layout.
     */
    private static final int TYPE_TIME = 0;
    private static final int TYPE_PICTURE = 1;

    /**
     * Entries must be String (time rows) or BFile (pictures); any other class is routed to the
     * picture branch and its BFile cast in onBindViewHolder would throw ClassCastException.
     */
    private ArrayList<Object> mData;

    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;


    /**
     * Taken from the parent each time a holder is created and used later in binding for image
     * loading and drawable lookup, so binding depends on at least one holder having been created
     * first.
     */
    private Context mContext;

    public DutyDetailsAdapter(ArrayList<Object> data) {
        mData = data;
    }

    /**
     * The listener is handed to each PictureHolder when it is built, so it must be set before rows
     * are first laid out; holders that already exist keep the old value.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_TIME) {
            view = inflater.inflate(R.layout.item_guarddetails_time, parent, false);
            holder = new TimeViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_guarddetails_picture, parent, false);
            holder = new PictureHolder(view, mItemClickListener, mLongClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A TimeViewHolder is only created for String entries, so the String cast matches the
        // entry at this position.
        if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).mTime.setText((String) mData.get(position));
        } else {
            BFile file = (BFile) mData.get(position);
            ImageLoadUtil.loadFromUrlnull(mContext, file.getFileUrl(), ((PictureHolder) holder).mDutyDetailsPicture);
            ((PictureHolder) holder).mDutyDetailsLayout.setTag(R.string.app_name, position);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name, position);
            // Only a status equal to "key" shows the delete_view overlay; a null, empty or other
            // status clears it. Clearing matters because holders are recycled and would otherwise
            // keep the previous entry's overlay.
            if(!IsEmpty.string(file.getStatus())){
                if (file.getStatus().equals("key")) {
                    ((PictureHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.delete_view));
                } else {
                    ((PictureHolder) holder).mFrameLayout.setForeground(null);
                }
            } else {
                ((PictureHolder) holder).mFrameLayout.setForeground(null);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // For example, ["10:00", fileA, fileB] gives types 0, 1, 1.
        if(mData.get(position) instanceof String){
            return TYPE_TIME;
        }
        return TYPE_PICTURE;
    }


    private class TimeViewHolder extends RecyclerView.ViewHolder {

        private TextView mTime;

        public TimeViewHolder(View itemView) {
            super(itemView);
            mTime = (TextView)itemView.findViewById(R.id.item_guarddetails_time);
        }

    }

    private class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private LinearLayout mDutyDetailsLayout;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;
        private ImageView mDutyDetailsPicture;

        private FrameLayout mFrameLayout;


        public PictureHolder(View itemView, ItemClickListener listener, OnItemLongClickListener longClickListener) {
            super(itemView);
            mDutyDetailsLayout = (LinearLayout) itemView.findViewById(R.id.fl_guarddetails_layout);
            mItemClickListener = listener;
            mLongClickListener = longClickListener;

            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_delete);
            mDutyDetailsPicture = (ImageView) itemView.findViewById(R.id.picture_im);
            // Both listeners sit on the frame, not the whole item view, so only touches on the
            // frame are reported.
            mFrameLayout.setOnClickListener(this);
            mFrameLayout.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // onBindViewHolder writes the same position onto the layout and the frame, so this
                // tag and the one read on long-click agree; it is the position as of the last
                // bind.
                mItemClickListener.OnItemClick(v, (int) mDutyDetailsLayout.getTag(R.string.app_name));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                mLongClickListener.OnItemLongClick(v, (int) mFrameLayout.getTag(R.string.app_name));
            }

            // Returning true consumes the long press so no plain click follows it.
            return true;
        }
    }
}

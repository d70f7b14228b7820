/*
 * Renders a mixed list where String entries appear as time headers and BFile entries appear as
 * pictures, picking the row layout from the runtime type of each element. getItemViewType sorts
 * each position into a type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from the same list entry. Each picture row stores its adapter
 * position as a tag on its frame, and the holder's click and long-click handlers read that tag
 * back to report the position. Set the listeners before any holder is created, because each
 * PictureHolder copies the listener references when it is built.
 */
package com.caltaren.smartkitty.intelligent.inspection.inspectiondetails.inspectiondetailsadapter;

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

public class InspectionDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final int TYPE_TIME = 0;
    private static final int TYPE_PICTURE = 1;
    /**
     * The caller's list is kept by reference, not copied. Every element must be a String or a
     * BFile, since any element that is not a String is cast to BFile when bound.
     */
    private ArrayList<Object> mData;
    /**
     * This is taken from the parent in onCreateViewHolder, so it stays null until the first holder
     * exists. Binding needs it for image loading and for the overlay drawable.
     */
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    public InspectionDetailsAdapter(ArrayList<Object> mData) {
        this.mData = mData;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext=parent.getContext();
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_TIME) {
            view = inflater.inflate(R.layout.item_guarddetails_time, parent, false);
            holder = new TimeViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_guarddetails_picture, parent, false);
            // The holder receives the listener references as they are now, so a listener set after
            // this holder exists never reaches it.
            holder = new PictureHolder(view,mItemClickListener,mLongClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).mTime.setText((String) mData.get(position));
        }else{
            // Every element that is not a String arrives here and is cast, so a third element type
            // would throw ClassCastException.
            BFile file= (BFile) mData.get(position);
            ImageLoadUtil.loadFromUrlnull(mContext, file.getFileUrl(),((PictureHolder) holder).mGuardDetailsPicture);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name,position);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name,position);
            // Only a status equal to exactly "key" shows the delete overlay. The else branch
            // clears it, because a recycled holder would otherwise keep the foreground from an
            // earlier row.
            if(!IsEmpty.string(file.getStatus())&&file.getStatus().equals("key")){
                ((PictureHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.delete_view));
            }else{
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
        // Example: the list ["09:00", fileA, fileB] gives types 0, 1, 1, so one time header is
        // followed by two picture rows.
        if (mData.get(position) instanceof String)
            return TYPE_TIME;
        else
            return TYPE_PICTURE;
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView mTime;

        public TimeViewHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.item_guarddetails_time);
        }
    }


    /**
     * Only the frame listens for taps, not the whole row, and the position is read from the tag
     * that onBindViewHolder writes.
     */
    private class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        private LinearLayout mGuardDetailsLayout;
        private ImageView mGuardDetailsPicture;
        private FrameLayout mFrameLayout;

        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;
        public PictureHolder(View itemView,ItemClickListener itemClickListener,
        OnItemLongClickListener longClickListener) {
            super(itemView);
            mGuardDetailsLayout = (LinearLayout) itemView.findViewById(R.id.fl_guarddetails_layout);
            mFrameLayout= (FrameLayout) itemView.findViewById(R.id.fl_delete);
            mItemClickListener=itemClickListener;
            mLongClickListener=longClickListener;
            mGuardDetailsPicture = (ImageView) itemView.findViewById(R.id.picture_im);
            mFrameLayout.setOnClickListener(this);
            mFrameLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the bound tag rather than from the holder's own position
            // lookup.
            if (mItemClickListener != null)
                mItemClickListener.OnItemClick(v,(int)mFrameLayout.getTag(R.string.app_name));
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null){
                mLongClickListener.OnItemLongClick(v,(int)mFrameLayout.getTag(R.string.app_name));
            }
            // Returns true even when no listener is set, so the long press is always consumed and
            // no plain click follows it.
            return true;
        }
    }


}

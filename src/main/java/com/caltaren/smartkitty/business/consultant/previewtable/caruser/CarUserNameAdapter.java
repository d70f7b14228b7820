/*
 * Lists owner names from BReceivesList items as single-choice RadioButtons, each row with a delete
 * image. onBindViewHolder tags the row with its position, and either clickable view passes that
 * position and itself to the shared ItemClickListener. Only the row equal to lastPosition is
 * checked, so the caller updates it and refreshes the list to move the selection.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.caruser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.receives.BReceivesList;

import java.util.ArrayList;
import java.util.List;

public class CarUserNameAdapter extends RecyclerView.Adapter<CarUserNameAdapter.CarUserHolder>{
    private Context mContext;
    private List<BReceivesList> mList = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    /**
     * Starts at 0, which checks the first row until the caller sets it; a value of -1 skips
     * setting the checked state during bind.
     */
    private int lastPosition;

    public CarUserNameAdapter(List<BReceivesList> mList) {
        this.mList = mList;
    }

    /**
     * Call before the list is laid out, since holders copy the listener only when they are
     * created.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setLastPosition(int lastPosition){
        this.lastPosition = lastPosition;
    }

    @Override
    public CarUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_user, parent, false);
        CarUserHolder mHolder = new CarUserHolder(view, mItemClickListener);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(CarUserHolder holder, int position) {
        // The position tag is rewritten on every bind, so a reused holder never reports an old
        // position.
        holder.itemView.setTag(R.string.app_name, position);
        holder.mRadioButton.setText(mList.get(position).getOwnerName());
        if (lastPosition != -1){
            //设置当前的RadioButton状态为选中
            holder.mRadioButton.setChecked(lastPosition==position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CarUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RadioButton mRadioButton;
        private ItemClickListener mItemClickListener;
        private ImageView mImageView;
        public CarUserHolder(View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            this.mItemClickListener = mItemClickListener;

            mRadioButton = (RadioButton) itemView.findViewById(R.id.rb_car_user);
            mRadioButton.setOnClickListener(this);

            mImageView = (ImageView) itemView.findViewById(R.id.iv_name_delete);
            mImageView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The same handler serves the name button and the delete image, and the listener can
            // tell them apart by v.
            mItemClickListener.OnItemClick(v, (int)itemView.getTag(R.string.app_name));
        }
    }
}

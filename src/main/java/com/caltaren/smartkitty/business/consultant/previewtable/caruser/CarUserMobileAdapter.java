/*
 * Lists owner phone numbers from BPhoneList items as single-choice RadioButtons, each row with a
 * delete image. The row's position is stored as a tag on bind and read back on click. The
 * RadioButton and the image both report to one ItemClickListener, which tells them apart by the
 * clicked view. The checked row is the one equal to lastPosition, which the caller sets before
 * refreshing.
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
import com.caltaren.smartkitty.data.model.consultant.receives.BPhoneList;

import java.util.ArrayList;
import java.util.List;

public class CarUserMobileAdapter extends RecyclerView.Adapter<CarUserMobileAdapter.CarUserHolder>{
    private Context mContext;
    private List<BPhoneList> mPhoneLists = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    /**
     * Defaults to 0, so the first row shows as checked until setLastPosition is called; -1 leaves
     * each RadioButton's checked state unchanged on bind.
     */
    private int lastPosition;
    public CarUserMobileAdapter(List<BPhoneList> mPhoneLists) {
        this.mPhoneLists = mPhoneLists;
    }

    /**
     * Must be called before rows are created, because each holder keeps the listener it was given
     * in onCreateViewHolder.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_user_mobile, parent, false);
        CarUserHolder mHolder = new CarUserHolder(view, mItemClickListener);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(CarUserHolder holder, int position) {
        // Rebinding overwrites the tag, so a recycled holder reports its current position.
        holder.itemView.setTag(R.string.app_name, position);
        holder.mRadioButton.setText(mPhoneLists.get(position).getOwnerPhone());

        if (lastPosition != -1){
            //设置当前的RadioButton状态为选中
            holder.mRadioButton.setChecked(lastPosition==position);
        }
    }

    @Override
    public int getItemCount() {
        return mPhoneLists.size();
    }

    class CarUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RadioButton mRadioButton;
        private ItemClickListener mItemClickListener;
        private ImageView mImageView;
        public CarUserHolder(View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            this.mItemClickListener = mItemClickListener;

            mRadioButton = (RadioButton) itemView.findViewById(R.id.rb_car_user_mobile);
            mRadioButton.setOnClickListener(this);

            mImageView = (ImageView) itemView.findViewById(R.id.iv_mobile_delete);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is stored as an Integer and unboxed here; v is either the RadioButton or the
            // delete image.
            mItemClickListener.OnItemClick(v, (int)itemView.getTag(R.string.app_name));
        }
    }
}

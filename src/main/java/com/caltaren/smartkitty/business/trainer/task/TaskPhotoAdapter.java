/*
 * RecyclerView adapter that shows one row per entry in the caller's list, each row showing either
 * a capture button or a taken photo. Rows that have a bitmap in mPic show the photo and hide the
 * button; all other rows show the button. Taps on the button reach the ItemClickListener with the
 * row index, which is carried in the view's tag, and setmPic swaps in a new map and redraws every
 * row.
 */
package com.caltaren.smartkitty.business.trainer.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//      任务拍照执行adaper
public class TaskPhotoAdapter extends RecyclerView.Adapter<TaskPhotoAdapter.PhotoHolder> {
    private List<String> mData;
    private Context context;
    /**
     * Empty until setmPic is called, so at first every row shows the capture button.
     */
    private Map<Integer, Bitmap> mPic = new HashMap<>();
    private ItemClickListener itemClickListener;

    public TaskPhotoAdapter(List<String> data) {
        // The list is kept by reference; only its size is read.
        this.mData = data;
    }

    public void setmPic(Map<Integer, Bitmap> mPic) {
        this.mPic = mPic;
        // Redraws every row, since any slot may have gained a photo.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_photo, parent, false);
        return new PhotoHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // The tag carries the bound position to PhotoHolder.onClick; it is set on every bind
        // because holders are reused for other positions.
        holder.mGetPhoto.setTag(position);
        if (mPic.containsKey(position)) {
            holder.mGetPhoto.setVisibility(View.GONE);
            holder.mPhoto.setVisibility(View.VISIBLE);
            holder.mPhoto.setImageBitmap(mPic.get(position));
        } else {
            holder.mGetPhoto.setVisibility(View.VISIBLE);
            holder.mPhoto.setVisibility(View.GONE);
            // Clearing the image keeps a reused row from holding an earlier photo.
            holder.mPhoto.setImageURI(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mGetPhoto, mPhoto;
        private ItemClickListener itemClickListener;

        public PhotoHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mGetPhoto = (ImageView) itemView.findViewById(R.id.iv_task_photo_get);
            mPhoto = (ImageView) itemView.findViewById(R.id.iv_task_photo_photo);
            // Only the capture button gets a listener; the photo view has none.
            mGetPhoto.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position comes from the tag set in onBindViewHolder.
                itemClickListener.OnItemClick(v, (int) v.getTag());
            }
        }
    }
}

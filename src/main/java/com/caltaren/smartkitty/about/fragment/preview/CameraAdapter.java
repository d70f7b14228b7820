/*
 * Pager adapter that shows one zoomable PhotoView per image URL, each loaded with Picasso. Taps
 * and long presses are forwarded, with the page position, to listeners the host sets. Pages are
 * created and removed on demand, and notifyDataSetChanged rebuilds all of them.
 */
package com.caltaren.smartkitty.about.fragment.preview;

import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.listener.OnItemLongClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CameraAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private AppCompatActivity activity;
    private OnItemLongClickListener mLongClickListener;
    private ItemClickListener mItemClickListener;
    /**
     * Both listeners must be set before any page is created, because the tap and long-press
     * handlers call them with no null check.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    public CameraAdapter(List<String> imageUrls, AppCompatActivity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    public void setLongClickListener(OnItemLongClickListener listener) {
        this.mLongClickListener = listener;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String url = imageUrls.get(position);
        PhotoView photoView = new PhotoView(activity);
        Picasso.with(activity).load(url).into(photoView);
        container.addView(photoView);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                mItemClickListener.OnItemClick(view, position);
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLongClickListener.OnItemLongClick(v, position);
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });

        return photoView;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
        // instead of keeping the existing views.
        return POSITION_NONE;
    }
}

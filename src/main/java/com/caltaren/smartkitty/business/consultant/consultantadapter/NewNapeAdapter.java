/*
 * Lists project records, and each row shows three text fields and a nested three-column grid of
 * pictures whose URLs come from one comma-separated string. Every bind builds a fresh inner
 * WorkPictureAdapter and gives it the outer adapter's picture listener, which that adapter passes
 * into each picture holder it creates. A picture tap reports that picture's URL, read back from a
 * view tag, to the listener.
 */
package com.caltaren.smartkitty.business.consultant.consultantadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.consultant.newproject.BNapeList;
import com.caltaren.smartkitty.utils.ImageLoadUtil;

import java.util.Arrays;
import java.util.List;

public class NewNapeAdapter extends RecyclerView.Adapter<NewNapeAdapter.NapeHolder> {
    private List<BNapeList> mBNapeLists;
    private Context mContext;
    /**
     * Must be set before rows are bound, because each nested picture adapter made in
     * onBindViewHolder copies it. Rows bound earlier keep the adapter, and the listener, they were
     * given.
     */
    private ItemClickDataListener<String> itemClickDataListener;
    public NewNapeAdapter(List<BNapeList> bNapeLists, Context context) {
        mBNapeLists = bNapeLists;
        mContext = context;
    }

    public void setItemClickDataListener(ItemClickDataListener<String> itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }

    @Override
    public NapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_nape_consultant,parent,false);
        return new NapeHolder(v);
    }

    @Override
    public void onBindViewHolder(NapeHolder holder, int position) {
        // Splitting on commas gives one URL per picture. For example, "a.jpg,b.jpg,c.jpg,d.jpg"
        // gives four URLs, laid out as a full row of three and a second row of one. An empty
        // string still gives one empty entry.
        String[] separator = mBNapeLists.get(position).getPicUrls().split(",");
        List<String> urls = Arrays.asList(separator);
        // A new layout manager and a new adapter are made on every bind, so a recycled holder's
        // nested list shows the current row's pictures.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
        holder.mRvPicture.setLayoutManager(gridLayoutManager);
        WorkPictureAdapter modifyAdapter = new WorkPictureAdapter(urls);
        modifyAdapter.setItemClickDataListener(itemClickDataListener);
        holder.mRvPicture.setAdapter(modifyAdapter);
        holder.mWorkOrder.setText(mBNapeLists.get(position).getExtraName());
        holder.mOriginalTime.setText(mBNapeLists.get(position).getOriginalTime());
        holder.mForecastTime.setText(mBNapeLists.get(position).getPredictTime());
    }

    @Override
    public int getItemCount() {
        return mBNapeLists.size();
    }
    class NapeHolder extends RecyclerView.ViewHolder{

        private final TextView mForecastTime;
        private final TextView mOriginalTime;
        private final TextView mWorkOrder;
        private final RecyclerView mRvPicture;
        public NapeHolder(View itemView) {
            super(itemView);
            mForecastTime = (TextView) itemView.findViewById(R.id.item_forecast_car_time);
            mOriginalTime = (TextView) itemView.findViewById(R.id.item_original_car_time);
            mWorkOrder = (TextView) itemView.findViewById(R.id.item_work_order);
            mRvPicture = (RecyclerView) itemView.findViewById(R.id.item_work_order_picture);
        }

    }
    /**
     * Non-static inner class, so it inflates rows and loads images with the outer adapter's
     * mContext.
     */
    public class  WorkPictureAdapter extends RecyclerView.Adapter<WorkPictureAdapter.PictureHolder>{

        List<String> mPictureUrl;

        private ItemClickDataListener itemClickDataListener;

        public WorkPictureAdapter(List<String> pictureUrl) {
            mPictureUrl = pictureUrl;
        }

        public void setItemClickDataListener(ItemClickDataListener<String> itemClickDataListener) {
            this.itemClickDataListener = itemClickDataListener;
        }

        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_nape_picture,parent,false);
            // The listener is copied into the holder here, so it has to be set on this adapter
            // before the adapter is attached, as the outer onBindViewHolder does.
            return new PictureHolder(v,itemClickDataListener);
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, int position) {
            ImageLoadUtil.loadFromUrl(mContext,mPictureUrl.get(position),holder.mNapePicture);
            // Tagging the URL itself, rather than the position, lets the click handler report
            // which picture was tapped without reaching back into the list.
            holder.mNapePicture.setTag(R.string.app_name,mPictureUrl.get(position));
        }

        @Override
        public int getItemCount() {
            return mPictureUrl.size();
        }

        class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final ImageView mNapePicture;
            ItemClickDataListener<String> itemClickListener;

            public PictureHolder(View v,ItemClickDataListener<String> itemDataListener) {
                super(v);
                this.itemClickListener = itemDataListener;
                mNapePicture = (ImageView) v.findViewById(R.id.im_nape_picture);
                mNapePicture.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v,(String) mNapePicture.getTag(R.string.app_name));
                }

            }
        }
    }
}

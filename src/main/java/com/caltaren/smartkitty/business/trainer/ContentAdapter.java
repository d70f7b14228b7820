/*
 * Binds a list of strings to a RecyclerView, one row per entry: each row is inflated from the
 * trainer content item layout, and its single text view gets the string at that row's position.
 * The adapter keeps the caller's list itself, not a copy.
 */
package com.caltaren.smartkitty.business.trainer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentTextHolder> {

    private List<String> mData;

    public ContentAdapter(List<String> mData) {
        this.mData = mData;
    }

    @Override
    public ContentTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trainer_content, parent, false);
        return new ContentTextHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentTextHolder holder, int position) {
        holder.mContent.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows, and a null list throws
        // NullPointerException when the view asks for the count.
        return mData.size();
    }

     class ContentTextHolder extends RecyclerView.ViewHolder {

        private TextView mContent;

        public ContentTextHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.tv_trainer_content_detail);
        }
    }
}

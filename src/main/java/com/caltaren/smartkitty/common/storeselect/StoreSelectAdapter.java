/*
 * Multi-choice list adapter for BBelongStore entries. Each row shows the store name and a toggle
 * that is on when the store appears in the checked list, with matching done by contains and so by
 * the store's equals. A tap anywhere on the row flips the toggle at once and reports the position.
 * The adapter does not change the checked list itself; the caller supplies it through setChecked.
 */
package com.caltaren.smartkitty.common.storeselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.login.BBelongStore;

import java.util.ArrayList;
import java.util.List;

public class StoreSelectAdapter extends RecyclerView.Adapter<StoreSelectAdapter.StoreViewHolder> {

    private List<BBelongStore> stores;
    private ItemClickListener itemClickListener;
    /**
     * Starts empty, so no row is checked until setChecked supplies a list.
     */
    private List<BBelongStore> checked = new ArrayList<>();

    public StoreSelectAdapter(List<BBelongStore> stores) {
        this.stores = stores;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the given list as it is and redraws all rows, so later changes to that list show on
     * the next bind.
     */
    public void setChecked(List<BBelongStore> checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_select, parent, false);
        return new StoreViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.mName.setText(stores.get(position).getsName());
        // This check keeps binding from dereferencing a null list.
        if (checked != null) {
            holder.mChoose.setChecked(checked.contains(stores.get(position)));
        }
        // The position is stored on the toggle, and onClick reads it back from there.
        holder.mChoose.setTag(position);
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private ToggleButton mChoose;
        private ItemClickListener listener;

        public StoreViewHolder(View view, ItemClickListener listener) {
            super(view);
            this.listener = listener;
            mName = (TextView) view.findViewById(R.id.select_store_name);
            mChoose = (ToggleButton) view.findViewById(R.id.select_store_choose);
            view.setOnClickListener(this);
            // The toggle does not take taps itself, so every tap on a row goes through the row's
            // onClick.
            mChoose.setClickable(false);
        }

        @Override
        public void onClick(View v) {
            // Flips the toggle on screen before notifying. The next bind resets it from the
            // checked list, so the listener has to update that list for the change to last.
            mChoose.setChecked(!mChoose.isChecked());
            if (listener != null) {
                listener.OnItemClick(v, (Integer) mChoose.getTag());
            }
        }
    }

}

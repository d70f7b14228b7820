/*
 * Renders the flattened car model list as selectable rows, with the last position as a free-text
 * row for a custom name. Tapping a row reports its position, which is stored in the view tag, to
 * an ItemClickListener, and each edit in the text row reports its trimmed text to an
 * ItemClickDataListener. Which row is ticked comes from mCheck, which the activity sets through
 * setIsCheck, and the activity then calls notifyDataSetChanged to redraw the rows.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.carmodel;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.cartype.BGroupList;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:品牌列表适配器
 */
public class CarModelSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BGroupList> mData = new ArrayList<BGroupList>();
    /**
     * The row to show ticked, matched with equals; null ticks nothing.
     */
    private BGroupList mCheck;
    /**
     * When not empty, this text is written into the custom-name row on bind.
     */
    private String mText;

    private ItemClickListener mItemClickListener;
    private ItemClickDataListener<String> itemClickDataListener;

    public CarModelSelectAdapter(List<BGroupList> mData) {
        this.mData = mData;
    }

    public void setIsCheck(BGroupList mCheck) {
        this.mCheck = mCheck;
    }

    public void setItemClickListener(ItemClickListener mListener) {
        this.mItemClickListener = mListener;
    }
    public void setItemClickDataListener(ItemClickDataListener<String> mListener) {
        this.itemClickDataListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view=null;
        // Type 1 gets a selectable row and any other type gets the text row; listeners are
        // captured at creation, so the setters must be called before the adapter is attached.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_motorcycle_type_select, parent, false);
            return new MyViewHolder(view,mItemClickListener);
        } else{
            view = inflater.inflate(R.layout.item_motorcycle_type_end, parent, false);
            return new SelfHolder(view,itemClickDataListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // The tag carries the position that MyViewHolder.onClick reports back.
            holder.itemView.setTag(position);

            MyViewHolder mT = (MyViewHolder) holder;
            mT.mName.setText(mData.get(position).getTypeName());
            if (position == mData.size() || !mData.get(position).getBrand().equals(mData.get(position).getBrand())) {
                mT.view.setVisibility(View.INVISIBLE);
            } else {
                mT.view.setVisibility(View.VISIBLE);
            }
            // The tick is rebuilt from mCheck on every bind, so a refresh after setIsCheck moves
            // it to the right row.
            mT.mChoose.setChecked(mData.get(position).equals(mCheck));
        }else {
            if (!IsEmpty.string(mText)){
                SelfHolder selfHolder= (SelfHolder) holder;
                selfHolder.mSelf.setText(mText);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the text row, e.g. with 6 items position 5 is type 2; a list
        // holding only the placeholder is all text row.
        return position == mData.size()-1 ? 2 : 1;
    }

    /**
     * 通过ViewHolder  数据与界面关联
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private ToggleButton mChoose;
        private ItemClickListener itemClickListener;
        private View view;

        public MyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_motorcycle_type_select);
            mChoose = (ToggleButton) itemView.findViewById(R.id.tb_motorcycle_type_select);
            view = itemView.findViewById(R.id.view_motorcycle_type_select);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The toggle flips at once for feedback, and the activity's refresh then rebinds it
            // from mCheck.
            mChoose.setChecked(!mChoose.isChecked());
            itemClickListener.OnItemClick(view, (Integer) itemView.getTag());
        }
    }
    /**
     * 通过ViewHolder  数据与界面关联
     */
    class SelfHolder extends RecyclerView.ViewHolder implements TextWatcher {

        private EditText mSelf;
        private ItemClickDataListener<String> itemClickDataListener;

        public SelfHolder(View itemView,ItemClickDataListener<String> listener) {
            super(itemView);
            this.itemClickDataListener= listener;
            mSelf = (EditText) itemView.findViewById(R.id.et_self_define_car);
            // One watcher is attached per holder when it is created.
            mSelf.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (itemClickDataListener!=null){
                // Every change is reported trimmed, e.g. "  X1 " becomes "X1", and whitespace
                // alone becomes "".
                itemClickDataListener.OnItemClick(mSelf, s.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}

/*
 * Draws a two-level list: each outer row shows a role name and holds a nested RecyclerView of that
 * role's people, each shown with a toggle. Toggles are drawn from the check list the activity
 * supplies through setCheck rather than from their own state. Taps on a person row or its toggle
 * reach the registered ItemClickDataListener with that person's BLevelList, and the listener then
 * updates and re-sends the selection.
 */
package com.caltaren.smartkitty.common.employeeselect;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.model.about.peoplelist.BLevelList;
import com.caltaren.smartkitty.data.model.about.peoplelist.BPeopleLevelResult;
import com.caltaren.smartkitty.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSelectAdapter extends RecyclerView.Adapter<EmployeeSelectAdapter.EventPeopleHodle> {
    private List<BPeopleLevelResult> mBPeopleLevelResults;
    private SpacesItemDecoration itemDecoration;
    private PeopleAdapter mPeopleAdapter;
    /**
     * After setCheck this is the activity's own selection list, not a copy.
     */
    private List<BLevelList> check = new ArrayList<>();

    private ItemClickDataListener<BLevelList> clickDataListener;

    public void setClickDataListener(ItemClickDataListener<BLevelList> clickDataListener) {
        this.clickDataListener = clickDataListener;
    }

    public void setCheck(List<BLevelList> check) {
        this.check = check;
        notifyDataSetChanged();
    }

    public EmployeeSelectAdapter(List<BPeopleLevelResult> levelResults, Context context) {
        mBPeopleLevelResults = levelResults;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts dp to pixels with rounding: at density 2.0, 40dp gives 80 px and 20dp gives 40
        // px; one decoration instance serves every nested list.
        int leftAndRight = (int) (40 * dm.density + 0.5f);
        int center = (int) (20 * dm.density + 0.5f);
        itemDecoration = new SpacesItemDecoration(leftAndRight, center, 1, context.getResources().getColor(R.color.gray_white), false);
    }

    @Override
    public EventPeopleHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_position, parent, false);
        return new EventPeopleHodle(view);
    }

    @Override
    public void onBindViewHolder(EventPeopleHodle holder, int position) {
        holder.mPositionTv.setText(mBPeopleLevelResults.get(position).getType());
        holder.mPositionRv.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // Removing first keeps a recycled holder from stacking the same spacing twice.
        holder.mPositionRv.removeItemDecoration(itemDecoration);
        holder.mPositionRv.addItemDecoration(itemDecoration);
        // Each bind makes a fresh inner adapter, so the field keeps only the most recently bound
        // group.
        mPeopleAdapter = new PeopleAdapter(mBPeopleLevelResults.get(position).getuList());
        holder.mPositionRv.setAdapter(mPeopleAdapter);
    }

    @Override
    public int getItemCount() {
        return mBPeopleLevelResults.size();
    }

    class EventPeopleHodle extends RecyclerView.ViewHolder {
        private final TextView mPositionTv;
        private final RecyclerView mPositionRv;

        public EventPeopleHodle(View itemView) {
            super(itemView);
            mPositionTv = (TextView) itemView.findViewById(R.id.position_tv);
            mPositionRv = (RecyclerView) itemView.findViewById(R.id.position_rv);
        }
    }

    class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PeopleHolder> {
        private List<BLevelList> mBLevelLists;

        public PeopleAdapter(List<BLevelList> Lists) {
            mBLevelLists = Lists;
        }

        @Override
        public PeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_people, parent, false);
            return new PeopleHolder(view);
        }

        @Override
        public void onBindViewHolder(PeopleHolder holder, int position) {
            holder.mPeopleName.setText(mBLevelLists.get(position).getNickName());
            // Checked state is recomputed on every bind, so recycled toggles never keep a stale
            // state.
            holder.mChoose.setChecked(check.contains(mBLevelLists.get(position)));
            // The position tag lets the click handler find this row's person.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mBLevelLists.size();
        }

        class PeopleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView mPeopleName;
            private final ToggleButton mChoose;

            public PeopleHolder(View itemView) {
                super(itemView);
                mPeopleName = (TextView) itemView.findViewById(R.id.people_name);
                mChoose = (ToggleButton) itemView.findViewById(R.id.select_event_choose);
                itemView.setOnClickListener(this);
                // Row and toggle share one handler; a toggle's own flip is overwritten when
                // setCheck rebinds.
                mChoose.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                if (clickDataListener != null) {
                    // The tag is the position set at bind time, read back as an Integer.
                    clickDataListener.OnItemClick(v, mBLevelLists.get((Integer) itemView.getTag()));
                }
            }
        }
    }
}

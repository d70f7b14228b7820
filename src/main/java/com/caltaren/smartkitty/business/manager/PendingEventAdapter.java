/*
 * Feeds a RecyclerView from one BEventCountResult with three kinds of row. Position 0 is a summary
 * header with a handled-percentage bar and a ring chart of event categories, position 1 is the
 * pending-events title, and each later position shows one entry of the pending list.
 * getItemViewType picks the kind from the position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it, so position p of an event row shows pending-list index p
 * - 2. Event rows carry that index as their view tag, and the click handler passes it to the
 * ItemClickListener.
 */
package com.caltaren.smartkitty.business.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.manager.eventcount.BEventCountResult;
import com.caltaren.smartkitty.data.model.manager.eventcount.BTotleCount;
import com.caltaren.smartkitty.widget.ProgressBlueView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * recyclerview 支持多视图布局 该子类支持三种类型的布局
 * 1.头部为事件统计
 * 2.待处理事件标题
 * 3.item为待处理事件
 */

public class PendingEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType. onCreateViewHolder switches on the literal values 0,
     * 1 and 2, so these constants must keep those values.
     */
    private static int TYPEHEAD = 0;
    private static int TYPEPENDING = 1;
    private static int TYPEITEM = 2;
    private BEventCountResult data;
    private ItemClickListener itemClickListener;
    /**
     * Captured from the parent in onCreateViewHolder and used for colours in initPieView, so
     * binding relies on a holder having been created first.
     */
    private Context context;
    /**
     * Period text shown in the header row.
     */
    private String time;

    public PendingEventAdapter(BEventCountResult data, String time) {
        this.data = data;
        this.time = time;
    }

    /**
     * Holders copy the listener when they are created, so event rows created before this call keep
     * the earlier listener or none.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Stays null for any view type other than the three handled cases.
        RecyclerView.ViewHolder mViewHolder = null;
        switch (viewType) {
            case 0:
                View v0 = mInflater.inflate(R.layout.item_head_pending_evevt_rv, parent, false);
                mViewHolder = new HeadEventItemHolder(v0);
                break;
            case 1:
                View v1 = mInflater.inflate(R.layout.item_pending_event_head, parent, false);
                mViewHolder = new PendingEventHeadHolder(v1);
                break;
            case 2:
                View v2 = mInflater.inflate(R.layout.item_pending_event_rv, parent, false);
                mViewHolder = new PendingEventItemHolder(v2, itemClickListener);
                break;
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadEventItemHolder) {
            HeadEventItemHolder rHolder = (HeadEventItemHolder) holder;
            rHolder.mTime.setText(time);
            initPieView(rHolder, data.getiCount(), data.getiList());
        } else if (holder instanceof PendingEventHeadHolder) {
            PendingEventHeadHolder mHolder = (PendingEventHeadHolder) holder;
            mHolder.mTodo.setText("待处理事件(" + data.getpCount() + "例)");
        } else {
            // The tag holds the pending-list index that PendingEventItemHolder.onClick passes on;
            // position 2 maps to index 0.
            holder.itemView.setTag(position - 2);
            PendingEventItemHolder mHolder = (PendingEventItemHolder) holder;
            // Line breaks are stripped from the remark so it fits on one line.
            mHolder.mName.setText(data.getpList().get(position - 2).getRemark().replaceAll("\n", ""));
            mHolder.mTime.setText(data.getpList().get(position - 2).getCreateTime());
        }
    }

    /**
     * The list parameter shadows the adapter's data field, so this.data supplies the pending
     * count. The bar shows the handled share, (total - pending) / total * 100; for example, 20
     * events with 5 pending give 75 and "75%".
     */
    private void initPieView(HeadEventItemHolder rHolder, int total, List<BTotleCount> data) {
        if (total != 0) {
            rHolder.mProgress.setCurrentCount((float) (total - this.data.getpCount()) / total * 100);
            rHolder.mPercent.setText(getPercent((total - this.data.getpCount()), total));
        } else {
            rHolder.mProgress.setCurrentCount(0);
            rHolder.mPercent.setText("0%");
        }
        rHolder.mTotal.setText("事件类型分布(" + total + "例)");
        List<SliceValue> values = new ArrayList<SliceValue>();
        for (int i = 0; i < data.size(); i++) {
            // Only these five category names are recognised, and any other name is skipped. Each
            // known category sets its own legend text, but adds a slice only when its count is
            // non-zero, so an empty category leaves no zero-width slice or label.
            switch (data.get(i).getName()) {
                case "门店5S":
                    if (data.get(i).getCount() != 0)
                        values.add(new SliceValue(data.get(i).getCount(), context.getResources().getColor(R.color.type_employee)).setLabel(getPercent(data.get(i).getCount(), total)));
                    rHolder.mOne.setText("门店5S（" + data.get(i).getCount() + "）");
                    break;
                case "营业时间":
                    if (data.get(i).getCount() != 0)
                        values.add(new SliceValue(data.get(i).getCount(), context.getResources().getColor(R.color.type_store)).setLabel(getPercent(data.get(i).getCount(), total)));
                    rHolder.mTwo.setText("营业时间（" + data.get(i).getCount() + "）");
                    break;
                case "员工形象":
                    if (data.get(i).getCount() != 0)
                        values.add(new SliceValue(data.get(i).getCount(), context.getResources().getColor(R.color.type_time)).setLabel(getPercent(data.get(i).getCount(), total)));
                    rHolder.mThree.setText("员工形象（" + data.get(i).getCount() + "）");
                    break;
                case "门店服务":
                    if (data.get(i).getCount() != 0)
                        values.add(new SliceValue(data.get(i).getCount(), context.getResources().getColor(R.color.type_hardware)).setLabel(getPercent(data.get(i).getCount(), total)));
                    rHolder.mFour.setText("门店服务（" + data.get(i).getCount() + "）");
                    break;
                case "硬件设施":
                    if (data.get(i).getCount() != 0)
                        values.add(new SliceValue(data.get(i).getCount(), context.getResources().getColor(R.color.type_clean)).setLabel(getPercent(data.get(i).getCount(), total)));
                    rHolder.mFive.setText("硬件设施（" + data.get(i).getCount() + "）");
                    break;
            }
        }
        // With no events the values list has no slices, so a single neutral slice of weight 1 with
        // an empty label keeps the ring drawn.
        if (total == 0)
            values.add(new SliceValue(1, context.getResources().getColor(R.color.type_null)).setLabel(""));
        PieChartData mDatas = new PieChartData(values).setHasCenterCircle(true)  //是否圆心是个空心的圆
                .setSlicesSpacing(0)
                .setCenterCircleScale(0.6f)//设置环状图的大小比例
                .setCenterText1("事件分布")
                .setCenterText1Color(context.getResources().getColor(R.color.white))
                .setHasLabels(true)
                .setHasLabelsOutside(true)
                .setCenterText1FontSize(12)
                .setCenterCircleColor(context.getResources().getColor(R.color.light_gray));
        mDatas.setValueLabelBackgroundEnabled(false);
        rHolder.mCountView.setPieChartData(mDatas);
        rHolder.mCountView.setValueSelectionEnabled(false);
        rHolder.mCountView.setCircleFillRatio(0.8f);
        rHolder.mCountView.setChartRotationEnabled(false);
        rHolder.mCountView.setValueTouchEnabled(false);
        // Rotation is fixed at 180 degrees and user rotation is disabled, so the slices stay where
        // this call places them.
        rHolder.mCountView.setChartRotation(180, false);
    }

    /**
     * Formats count / total as a whole-number percentage using the default locale's number format,
     * rounding half up. For example, 1 of 3 gives 33.33 and "33%", and 2 of 3 gives 66.67 and
     * "67%". The cast assumes NumberFormat.getInstance returns a DecimalFormat.
     */
    private String getPercent(int count, int total) {
        // 创建一个数值格式化对象
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 不保留小数，四舍五入
        DecimalFormat df = (DecimalFormat) numberFormat;
        df.setMaximumFractionDigits(0);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format((float) count / (float) total * 100) + "%";
    }


    @Override
    public int getItemCount() {
        // Two fixed rows come before the pending events, so an empty pending list still shows the
        // header and the title.
        return data.getpList().size() + 2;
    }

    /**
     * 从位置获取相应的行类型
     *
     * @param postion 数据项布局位置。
     * @return item View的类型：头部、待处理标题或待处理事件
     */
    @Override
    public int getItemViewType(int postion) {
        if (postion == 0) {
            return TYPEHEAD;
        } else if (postion == 1) {
            return TYPEPENDING;
        } else {
            return TYPEITEM;
        }
    }

    /**
     * Holds the header row's views: period text, progress bar with its percentage, category total,
     * five category legend texts and the ring chart.
     */
    class HeadEventItemHolder extends RecyclerView.ViewHolder {
        private ProgressBlueView mProgress;
        //环形统计图
        private PieChartView mCountView;
        private TextView mTime, mPercent, mOne, mTwo, mThree, mFour, mFive, mTotal;

        public HeadEventItemHolder(View v1) {
            super(v1);
            mTime = (TextView) v1.findViewById(R.id.tv_event_count_time);
            mPercent = (TextView) v1.findViewById(R.id.percent_event_count);
            mProgress = (ProgressBlueView) v1.findViewById(R.id.progress_event_count);
            mTotal = (TextView) v1.findViewById(R.id.tv_event_count_total);
            mOne = (TextView) v1.findViewById(R.id.tv_event_count_key_one);
            mTwo = (TextView) v1.findViewById(R.id.tv_event_count_key_two);
            mThree = (TextView) v1.findViewById(R.id.tv_event_count_key_three);
            mFour = (TextView) v1.findViewById(R.id.tv_event_count_key_four);
            mFive = (TextView) v1.findViewById(R.id.tv_event_count_key_five);
            mCountView = (PieChartView) v1.findViewById(R.id.pie_event_count_total);
        }
    }

    class PendingEventHeadHolder extends RecyclerView.ViewHolder {
        private TextView mTodo;

        public PendingEventHeadHolder(View v1) {
            super(v1);
            mTodo = (TextView) v1.findViewById(R.id.tv_event_count_pending);
        }
    }

    class PendingEventItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName, mTime;
        private ItemClickListener itemClickListener;

        public PendingEventItemHolder(View v2, ItemClickListener itemClickListener) {
            super(v2);
            this.itemClickListener = itemClickListener;
            mName = (TextView) v2.findViewById(R.id.tv_pending_event_name);
            mTime = (TextView) v2.findViewById(R.id.tv_pending_event_time);
            // The whole row is clickable, and this holder is its click listener.
            v2.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener was set at creation; the tag is the pending-list
            // index set in onBindViewHolder.
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, (Integer) v.getTag());
            }
        }
    }
}

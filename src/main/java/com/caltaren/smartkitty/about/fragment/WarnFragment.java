/*
 * Shows the logged-in user's warning messages in a pull-to-refresh list, newest first, and opens
 * the guard, duty or inspection detail screen that a message points to. getWarnData fetches the
 * list and sorts it by creation time, then hands it to initRecyclerView, which rebuilds the
 * adapter and pushes the unread count to the host activity. A tap marks an unread message as read
 * on the server, then looks up the source plan by mSourceId through the matching list case before
 * it starts the detail activity. The list is reloaded when the view is created, on
 * pull-to-refresh, on every resume and after a guard lookup succeeds.
 */
package com.caltaren.smartkitty.about.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.about.MessageActivity;
import com.caltaren.smartkitty.about.aboutAdapter.MessageAdapter;
import com.caltaren.smartkitty.data.interactors.about.usecase.ReNewCase;
import com.caltaren.smartkitty.data.interactors.about.usecase.WarnCase;
import com.caltaren.smartkitty.data.interactors.duty.usecase.DutyListCase;
import com.caltaren.smartkitty.data.interactors.guard.usecase.GuardListCase;
import com.caltaren.smartkitty.data.interactors.inspection.usecase.InspectionListCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.about.message.BWarnList;
import com.caltaren.smartkitty.data.model.about.message.BWarnResult;
import com.caltaren.smartkitty.data.model.duty.BDutyList;
import com.caltaren.smartkitty.data.model.duty.BDutyResult;
import com.caltaren.smartkitty.data.model.guard.BGuardList;
import com.caltaren.smartkitty.data.model.guard.BGuardResult;
import com.caltaren.smartkitty.data.model.inspection.BInspectionList;
import com.caltaren.smartkitty.data.model.inspection.BInspectionResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.data.network.subscriber.PureSubscriber;
import com.caltaren.smartkitty.intelligent.duty.dutydetails.DutyDetailsActivity;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.GuardDetailsActivity;
import com.caltaren.smartkitty.intelligent.inspection.inspectiondetails.InspectionDetailsActivity;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WarnFragment extends Fragment implements ItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mMessageRv;
    private MessageAdapter mMessageAdapter;
    /**
     * Each successful fetch replaces this list as a whole, so the positions that reach OnItemClick
     * index the most recently sorted list.
     */
    private List<BWarnList> mWarnList;
    private TextView mLookTv;
    /**
     * Number of unread messages from the last fetch, which setText sends to MessageActivity.
     */
    private int mCount;
    /**
     * Source id of the last tapped message. OnItemClick sets it before it calls one of the three
     * start methods, which read it to query the plan.
     */
    private String mSourceId;
    /**
     * These hold the plans from the last lookup of each kind. Each is cleared before its query, so
     * index 0 is the plan just fetched.
     */
    private ArrayList<BGuardList> mBGuardList = new ArrayList<>();
    private ArrayList<BInspectionList> mBInspectionList = new ArrayList<>();
    private ArrayList<BDutyList> mBDutyList = new ArrayList<>();
    private Intent mIntent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against container.
        return inflater.inflate(R.layout.fragment_message_about, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWarnList = new ArrayList<>();
        mMessageRv = (RecyclerView) view.findViewById(R.id.message_rv);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh_message);
        // Pull-to-refresh reruns the same fetch, and the fetch callbacks close the refresh
        // indicator with success or failure.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getWarnData();
            }
        });
        getWarnData();
    }

    private void initRecyclerView() {
        // mWarnList points to a new list after each fetch, so the adapter is rebuilt around it
        // rather than notified.
        mMessageAdapter = new MessageAdapter(mWarnList, getContext());
        mMessageAdapter.setItemClickListener(this);
        mMessageRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMessageRv.setAdapter(mMessageAdapter);
        mMessageAdapter.notifyDataSetChanged();
        // Unread count is the number of items whose status is "1"; statuses "1", "0", "1" give 2.
        int status = 0;
        for (int i = 0; i < mWarnList.size(); i++) {
            if ("1".equals(mWarnList.get(i).getStatus())) {
                status++;
            }
        }
        mCount = status;
        setText();
    }

    public void getWarnData() {
        WarnCase warnCase = new WarnCase(SmartKittyApp.getInstance().getUser_2().getId(), "0");
        warnCase.execute(new ParseSubscriber<BWarnResult>() {
            @Override
            public void onSuccess(BWarnResult bWarnResult) {
                mWarnList = bWarnResult.getMList();
                BWarnList bWarnList = new BWarnList();
                // Exchange sort, newest first: for each slot i, any later item with a later
                // creation time is swapped into i and becomes the new bar. With times 1, 3, 2, at
                // i=0 the 3 is swapped in (3, 1, 2) and the 2 is not later than 3; at i=1 the 2 is
                // swapped in, giving 3, 2, 1.
                for (int i = 0; i < mWarnList.size() - 1; i++) {
                    Long a = DateUtil.convertoDate(mWarnList.get(i).getCreateTime());
                    int j;
                    for (j = i + 1; j < mWarnList.size(); j++) {
                        Long b = DateUtil.convertoDate(mWarnList.get(j).getCreateTime());
                        if (a < b) {
                            bWarnList = mWarnList.get(i);
                            mWarnList.set(i, mWarnList.get(j));
                            mWarnList.set(j, bWarnList);
                            a = b;
                        }
                    }
                }
                initRecyclerView();
                // The indicator is closed only when a pull started this fetch. Loads from
                // onViewCreated, onResume or a guard lookup have no refresh to finish.
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh(false);
                }
            }
        });
    }

    @Override
    public void OnItemClick(View view, int postion) {
        mLookTv = (TextView) view.findViewById(R.id.look_tv);
        // Concatenating with "" turns a null status into "null", so the equals check below cannot
        // throw.
        String status =  "" + mWarnList.get(postion).getStatus();
        mSourceId = String.valueOf(mWarnList.get(postion).getSourceId());
        // Status "1" means unread. The item's look_tv text is dimmed at once and the server is
        // told to set the status to "0". The unread count is not recounted until the next fetch.
        if (status.equals("1")) {
            mLookTv.setTextColor(getResources().getColor(R.color.forty_alpha_white));
            updateStatus(mWarnList.get(postion).getId(), "0");
        }
        // Source "0" opens a guard plan, "1" a duty plan and "2" an inspection plan. For any other
        // value, only the read marking above happens.
        switch (mWarnList.get(postion).getSource()) {
            case "0":
                startGuardDetailsActivity();
                break;
            case "1":
                startDutyDetailsActivity();
                break;
            case "2":
                startInspectionDetailsActivity();
                break;
        }
    }

    /**
     * Looks up the guard plan by mSourceId and opens GuardDetailsActivity on the first plan
     * returned. On success this path also reloads the warning list, so the message just read shows
     * its new status.
     */
    private void startGuardDetailsActivity() {
        mBGuardList.clear();
        String userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        GuardListCase guardListCase = new GuardListCase(userId, mSourceId);
        guardListCase.execute(new ParseSubscriber<BGuardResult>() {
            @Override
            public void onSuccess(BGuardResult bGuardResult) {
                // The callback can arrive after the fragment is detached, when getActivity and
                // startActivity cannot be used, so the early return skips all UI work.
                if (!isAdded()) {
                    return;
                }
                getWarnData();
                // An empty result means the plan no longer exists, and a toast says it was
                // deleted.
                if (bGuardResult.getPList().size() == 0) {
                    CustomToast.showToast(getActivity(), "该计划已删除！");
                } else {
                    mBGuardList.addAll(bGuardResult.getPList());
                    mIntent = new Intent(getContext(), GuardDetailsActivity.class);
                    // Only the first plan is passed, as a Serializable extra under "mBGuardList",
                    // the key the detail screen reads.
                    mIntent.putExtra("mBGuardList", (Serializable) mBGuardList.get(0));
                    startActivity(mIntent);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (isAdded()) {
                    CustomToast.showToast(getActivity(), e.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as the guard lookup but for duty plans, under the key "mBDutyList". It does not
     * reload the warning list.
     */
    private void startDutyDetailsActivity() {
        mBDutyList.clear();
        String userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        DutyListCase dutyListCase = new DutyListCase(userId, mSourceId);
        dutyListCase.execute(new ParseSubscriber<BDutyResult>() {
            @Override
            public void onSuccess(BDutyResult bDutyResult) {
                if (!isAdded()) {
                    return;
                }
                if (bDutyResult.getpList().size() == 0) {
                    CustomToast.showToast(getActivity(), "该计划已删除！");
                } else {
                    mBDutyList.addAll(bDutyResult.getpList());
                    mIntent = new Intent(getContext(), DutyDetailsActivity.class);
                    mIntent.putExtra("mBDutyList", (Serializable) mBDutyList.get(0));
                    startActivity(mIntent);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (isAdded()) {
                    CustomToast.showToast(getActivity(), e.getMessage());
                }
            }
        });
    }

    /**
     * Same flow for inspection plans, under the key "mBInspectionList". It does not reload the
     * warning list.
     */
    private void startInspectionDetailsActivity() {
        mBInspectionList.clear();
        String userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        InspectionListCase inspectionListCase = new InspectionListCase(userId, mSourceId);
        inspectionListCase.execute(new ParseSubscriber<BInspectionResult>() {
            @Override
            public void onSuccess(BInspectionResult bInspectionResult) {
                if (!isAdded()) {
                    return;
                }
                if (bInspectionResult.getPList().size() == 0) {
                    CustomToast.showToast(getActivity(), "该计划已删除！");
                } else {
                    mBInspectionList.addAll(bInspectionResult.getPList());
                    mIntent = new Intent(getContext(), InspectionDetailsActivity.class);
                    mIntent.putExtra("mBInspectionList", (Serializable) mBInspectionList.get(0));
                    startActivity(mIntent);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (isAdded()) {
                    CustomToast.showToast(getActivity(), e.getMessage());
                }
            }
        });
    }

    /**
     * Both callbacks are empty, so if the update fails the message stays unread on the server and
     * the user sees nothing.
     */
    public void updateStatus(String id, String status) {
        ReNewCase reNewCase = new ReNewCase(id, status);
        reNewCase.execute(new PureSubscriber() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume updates read states and the unread count after the user comes
        // back from a detail screen.
        getWarnData();
    }

    private void setText() {
        // The host activity must be a MessageActivity, or this cast throws.
        MessageActivity messageActivity = (MessageActivity) getActivity();
        messageActivity.setUnread(mCount);
    }
}

/*
 * Shows the current user's events in a pull-to-refresh list, newest first, and reports how many
 * are unread to the host MessageActivity. Each load runs EventCase, sorts the returned list by
 * creation time, rebuilds the adapter over it and recounts unread entries. A load starts on view
 * creation, on pull-down, on resume and after any item tap. Tapping an item sends a status change
 * through ReNewCase when needed and, depending on the item's source, opens event details, a live
 * room or a recorded video.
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
import com.caltaren.smartkitty.data.interactors.about.usecase.EventCase;
import com.caltaren.smartkitty.data.interactors.about.usecase.ReNewCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.LiveingInfoCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.about.message.BWarnList;
import com.caltaren.smartkitty.data.model.about.message.BWarnResult;
import com.caltaren.smartkitty.data.model.video.BLive;
import com.caltaren.smartkitty.data.network.response.Response;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.data.network.subscriber.PureSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.EventDetailsActivity;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.video.live.LiveWactherActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends Fragment implements ItemClickListener {
    private RecyclerView mMessageRv;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Replaced, not refilled, by every successful load; the adapter and the click handler index
     * into whichever list is current.
     */
    private List<BWarnList> mEventList;
    private MessageAdapter mMessageAdapter;
    /**
     * Assigned from the tapped row on each click and used only to dim that row's label.
     */
    private TextView mLookTv;
    /**
     * Number of entries whose status is "1", recomputed in initRecyclerView and passed to
     * MessageActivity by setText.
     */
    private int mCount;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so nothing is attached here; the fragment manager adds the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_message_about, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEventList = new ArrayList<>();
        mMessageRv = view.findViewById(R.id.message_rv);
        mSmartRefreshLayout = view.findViewById(R.id.smartrefresh_message);

        // Pull-down reloads the whole list; getEventData's callbacks close the indicator, with
        // true on success and false on failure.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getEventData();
            }
        });
        // Initial load; onResume starts another one when the fragment resumes.
        getEventData();
    }

    /**
     * The adapter is rebuilt on every load because getEventData replaces mEventList with a new
     * list object, and an adapter built earlier would keep the old one. A null status counts as read.
     */
    private void initRecyclerView() {
        mMessageAdapter = new MessageAdapter(mEventList, getContext());
        mMessageAdapter.setItemClickListener(this);
        mMessageRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMessageRv.setAdapter(mMessageAdapter);
        mMessageAdapter.notifyDataSetChanged();
        // Example: statuses "1", "0", null, "1" give mCount = 2.
        int count = 0;
        for (int i = 0; i < mEventList.size(); i++) {
            if ("1".equals(mEventList.get(i).getStatus())) {
                count++;
            }
        }
        mCount = count;
        setText();


    }

    //查询已读未读的动态
    public void getEventData() {
        // Requests events for the logged-in user with the R.string.one argument; getUser_2 must
        // already return a user, as getId is called on it directly.
        EventCase mCase = new EventCase(SmartKittyApp.getInstance().getUser_2().getId(), getString(R.string.one));
        mCase.execute(new ParseSubscriber<BWarnResult>() {
            @Override
            public void onSuccess(BWarnResult bEventListResult) {
                mEventList = bEventListResult.getMList();
//                    按时间排序
                BWarnList mMessageEventList = new BWarnList();
                // Exchange sort into descending createTime: for each slot i, any later entry that
                // is newer is swapped in and its time becomes the new bar, so slot i ends with the
                // newest remaining entry. Example with times 1,3,2: i=0 swaps in 3 giving 3,1,2;
                // i=1 swaps in 2 giving 3,2,1. Each comparison parses the date again through
                // DateUtil.convertoDate.
                for (int i = 0; i < mEventList.size() - 1; i++) {
                    long time = DateUtil.convertoDate(mEventList.get(i).getCreateTime());
                    for (int j = i + 1; j < mEventList.size(); j++) {
                        long time2 = DateUtil.convertoDate(mEventList.get(j).getCreateTime());
                        if (time < time2) {
                            mMessageEventList = mEventList.get(i);
                            mEventList.set(i, mEventList.get(j));
                            mEventList.set(j, mMessageEventList);
                            time = time2;
                        }
                    }
                }
                // Runs after sorting so the new adapter and the unread count both see the final
                // order.
                initRecyclerView();
                // Only a pull-down leaves the layout refreshing; loads started from onViewCreated,
                // onResume or a click skip this.
                if (mSmartRefreshLayout.isRefreshing())
                    mSmartRefreshLayout.finishRefresh(true);
            }

            @Override
            public void onFailure(Throwable e, Response errorResponse) {
                super.onFailure(e, errorResponse);
                // On failure the list and unread count keep their previous values; only a pending
                // pull-down is ended, as failed.
                if (mSmartRefreshLayout.isRefreshing())
                    mSmartRefreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    public void OnItemClick(final View view, final int postion) {
        //如果点击的时候将动态的状态改为0
        mLookTv = view.findViewById(R.id.look_tv);
        // Prefixing "" turns a null status into "null", which compares unequal instead of
        // throwing; only entries matching R.string.one are dimmed and sent as R.string.zero.
        if (("" + mEventList.get(postion).getStatus()).equals(getString(R.string.one))) {
            mLookTv.setTextColor(getResources().getColor(R.color.forty_alpha_white));
            updateStatus(mEventList.get(postion).getId(), getString(R.string.zero));
        }

        // getSource is called without a null check, so every clicked entry needs a source;
        // R.string.three opens EventDetailsActivity with the source id as actionId.
        if (mEventList.get(postion).getSource().equals(getString(R.string.three))) {
            Intent intent = new Intent(getContext(), EventDetailsActivity.class);
            intent.putExtra("actionId", String.valueOf(mEventList.get(postion).getSourceId()));
            intent.putExtra("fileId", mEventList.get(postion).getFileId());
            startActivity(intent);
        }

        if (mEventList.get(postion).getSource().equals(getString(R.string.four))) {
            // R.string.four sources look up the live record first and choose the screen from its
            // status.
            LiveingInfoCase mLiveingInfoCase = new LiveingInfoCase(String
                    .valueOf(mEventList.get(postion).getSourceId()));
            mLiveingInfoCase.execute(new ParseSubscriber<BLive>() {
                @Override
                public void onSuccess(BLive bLive) {
                    // Status 2 opens the live watcher with the room id, anchor name and duration.
                    if (bLive.getStatus() == 2) {
                        Intent intent = new Intent(getContext(), LiveWactherActivity.class);
                        intent.putExtra("roomId", bLive.getRoomId());
                        intent.putExtra("hostName", bLive.getAnchor());
                        intent.putExtra("duration", bLive.getDuration());
                        startActivity(intent);
                    }

                    if (bLive.getStatus() == 1) {
                        // the recording's path is an object-store key, signed like the live list's
                        CommonsUtils.playVideo(getActivity(), bLive.getFilePath());
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                }
            });
        }
        // Reloads after every tap, whichever branches ran, so the list and unread count are
        // fetched again.
        getEventData();
    }


    /**
     * Both callbacks are empty, so the result is never reported; the dimmed label is the only
     * local change until the next load returns.
     */
    public void updateStatus(String eventId, String status) {
        ReNewCase mCase = new ReNewCase(eventId, status);
        mCase.execute(new PureSubscriber() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getEventData();
    }

    /**
     * Casts the host activity, so this fragment must be hosted by MessageActivity.
     */
    private void setText() {
        ((MessageActivity) getActivity()).setUnreadEvent(mCount);
    }
}

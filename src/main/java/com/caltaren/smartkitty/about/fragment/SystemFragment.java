/*
 * Shows the system message list with pull-to-refresh and marks a message read when it is tapped.
 * The list is fetched on every onResume and on each pull. Each reply replaces mSystemList and gets
 * a fresh MessageAdapter over that same list, so click positions index the rows shown. Tapping a
 * message whose status is R.string.one changes its look text color, sets its status to
 * R.string.zero locally and sends that status to the server.
 */
package com.caltaren.smartkitty.about.fragment;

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
import com.caltaren.smartkitty.about.aboutAdapter.MessageAdapter;
import com.caltaren.smartkitty.data.interactors.about.usecase.ReNewCase;
import com.caltaren.smartkitty.data.interactors.about.usecase.WarnCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.about.message.BWarnList;
import com.caltaren.smartkitty.data.model.about.message.BWarnResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.data.network.subscriber.PureSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息：与警告、事件同样的消息列表（type为2），点击后标记为已读
 */
public class SystemFragment extends Fragment implements ItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mMessageRv;
    /**
     * Replaced, not refilled, by each reply; OnItemClick reads it by adapter position.
     */
    private List<BWarnList> mSystemList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_about, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMessageRv = (RecyclerView) view.findViewById(R.id.message_rv);
        mMessageRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh_message);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull repeats the full request made in onResume.
                getSystemData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, after onViewCreated has set up the list and
        // refresh views.
        getSystemData();
    }

    public void getSystemData() {
        // Requests the user's messages of the type given by R.string.two.
        new WarnCase(SmartKittyApp.getInstance().getUser_2().getId(), getString(R.string.two)).execute(new ParseSubscriber<BWarnResult>() {
            @Override
            public void onSuccess(BWarnResult bWarnResult) {
                mSystemList = bWarnResult.getMList();
                MessageAdapter adapter = new MessageAdapter(mSystemList, getContext());
                adapter.setItemClickListener(SystemFragment.this);
                mMessageRv.setAdapter(adapter);
                // finishRefresh is called only during a pull, so loads started by onResume leave
                // the refresh header alone.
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
        // The position comes from the adapter built over this same list, so the item matches the
        // tapped row.
        BWarnList message = mSystemList.get(postion);
        // Only a message whose status equals R.string.one is updated; a second tap finds
        // R.string.zero and does nothing.
        if (getString(R.string.one).equals(message.getStatus())) {
            ((TextView) view.findViewById(R.id.look_tv)).setTextColor(getResources().getColor(R.color.forty_alpha_white));
            // Status changes locally before the request is sent, so the row stays marked while the
            // request is pending. The server's reply is not used.
            message.setStatus(getString(R.string.zero));
            new ReNewCase(message.getId(), getString(R.string.zero)).execute(new PureSubscriber() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onFailure(Throwable e) {
                }
            });
        }
    }
}

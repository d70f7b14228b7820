/*
 * Shows the live-stream list with local text filtering and pull-to-refresh, and routes row taps to
 * publishing, watching or replay. On each resume it logs into the live SDK when needed and reloads
 * the list. A successful load replaces two lists, the full result and the filtered copy the
 * adapter shows, then rebuilds the adapter and reapplies the current search text. Typing filters
 * the full list locally, while the keyboard search action triggers another server load.
 */
package com.caltaren.smartkitty.video.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.interactors.video.usecase.LiveListCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.SetRoomInfoCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.video.BLive;
import com.caltaren.smartkitty.data.model.video.BLiveResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.video.live.addplan.AddLiveActivity;
import com.caltaren.smartkitty.video.live.publisher.LiveVideoActivity;
import com.caltaren.smartkitty.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.livesdk.ILVLiveRoomOption;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoFragment extends Fragment implements View.OnClickListener, ItemClickListener {

    private EditText mSearch;
    private TextView mAdd;
    private RecyclerView mList;
    private LiveListAdapter mAdapter;
    /**
     * Filtered rows the adapter displays; click positions index into this list. It is rebuilt on
     * each successful load.
     */
    private List<BLive> mData;
    /**
     * Unfiltered server result that search copies from; it is never handed to the adapter.
     */
    private List<BLive> mTotalData;
    private String keyWord;
    /**
     * Signature read from StorageMgr in onCreateView and used by loginLive. onResume runs after
     * onCreateView, so it is set before login.
     */
    private String sig;
    private SmartRefreshLayout smartRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_video, container, false);
        mSearch = (EditText) view.findViewById(R.id.et_live_video);
        mAdd = (TextView) view.findViewById(R.id.tv_live_video_add);
        mList = (RecyclerView) view.findViewById(R.id.rv_live_video);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_live_video_fragment);

        sig = StorageMgr.get("sig");

        initListener();

        return view;
    }

    /**
     * Called after every successful load. Creates a fresh adapter over the new mData and, if the
     * search box already holds text, filters at once so a reload keeps the current filter.
     */
    private void initRecyclerView() {
        mAdapter = new LiveListAdapter(mData);
        mAdapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(mAdapter);

        if (!IsEmpty.string(mSearch.getText().toString())) {
            search(mSearch.getText().toString());
        }
    }

    private void initListener() {
        mAdd.setOnClickListener(this);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke against already-loaded data; no request is made here.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action reloads from the server instead. Returning false lets the
                // editor still apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    loadData();
                }
                return false;
            }
        });
    }

    // 搜索
    private void search(String key) {
        // Nothing to filter until a load has filled the full list.
        if (IsEmpty.list(mTotalData)) {
            return;
        }
        // mData is cleared and refilled in place because the adapter holds this same list object.
        // Assigning a new list here would leave the adapter showing the old one.
        mData.clear();
        if (IsEmpty.string(key)) {
            mData.addAll(mTotalData);
            mAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < mTotalData.size(); i++) {
            // Case-sensitive substring match on store, live or user name. For example, key "abc"
            // keeps a row whose live name is "xabcx", whatever its other names are.
            if (mTotalData.get(i).getStoreName().contains(key) ||
                    mTotalData.get(i).getLiveName().contains(key) ||
                    mTotalData.get(i).getUserName().contains(key)) {
                mData.add(mTotalData.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_live_video_add:
                // 新建直播计划
                startActivity(new Intent(getActivity(), AddLiveActivity.class));
                break;
        }
    }

    // 数据加载
    private void loadData() {
        // The user id is turned into a string by concatenation and sent with keyWord and the fixed
        // "APP" tag.
        new LiveListCase(SmartKittyApp.getInstance().getUser_2().getId() + "", keyWord, "APP")
                .execute(new ParseSubscriber<BLiveResult>() {
                    @Override
                    public void onSuccess(BLiveResult result) {

                        // loadData also runs from onResume and from the search action with no
                        // refresh running, so the refresh state is finished only when it is
                        // active.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh(true);
                        }

                        // Fresh lists are created rather than cleared, because initRecyclerView
                        // builds a new adapter over the new mData.
                        mData = new ArrayList<>();
                        mTotalData = new ArrayList<>();
                        mData.addAll(result.getuList());
                        mTotalData.addAll(result.getuList());

                        initRecyclerView();
                    }


                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // On failure the current lists and adapter stay as they were; only the
                        // refresh indicator is closed as failed.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

    private void loginLive() {
        // Both callbacks are empty, so login success or failure has no effect on this screen.
        ILiveLoginManager.getInstance().iLiveLogin(SmartKittyApp.getInstance().getUser_2().getLoginName(), sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    // 隐藏键盘
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard state rather than only hiding it, and runs only
        // when the manager reports active.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void OnItemClick(View view, int position) {

        // The position comes from the row tag and indexes mData, the filtered list currently
        // shown.
        if (mData.get(position).getIsMine() == 0) {

            // 未开始或者直播中 返回继续或者开始直播
            switch (mData.get(position).getStatus()) {
                // Rows with status 0 or 2 and isMine 0 open the publisher screen.
                case 0:
                case 2:
                    // 添加room到创建房间成功的列表中 存到服务器
                    final ILVLiveRoomOption hostOption = new ILVLiveRoomOption(
                            ILiveLoginManager.getInstance().getMyUserId());
                    SetRoomInfoCase setRoomInfoCase = new SetRoomInfoCase(
                            mData.get(position).getRoomId(), hostOption.getIMGroupId(), hostOption.getGroupType());
                    // The result is ignored and not awaited; the publisher screen is opened right
                    // after the request is started.
                    setRoomInfoCase.execute(new ParseSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                        }
                    });

                    Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                    intent.putExtra("roomId", mData.get(position).getRoomId());
                    // roomId and duration are passed with the same types that getRoomId and
                    // getDuration return.
                    intent.putExtra("duration", mData.get(position).getDuration());
                    startActivity(intent);
                    break;
                case 1:
                    // 回看
                    CommonsUtils.playVideo(getActivity(), mData.get(position).getFilePath());
                    break;
                default:
                    break;
            }

        } else {

            switch (mData.get(position).getStatus()) {
                case 1:
                    // 回看
                    CommonsUtils.playVideo(getActivity(), mData.get(position).getFilePath());
                    break;
                case 0:
                    CustomToast.showToast(getActivity(), "直播尚未开始");
                    break;
                case 2:
                    Intent intent1 = new Intent(getActivity(), LiveWactherActivity.class);
                    // Here roomId is converted to a String, unlike the publisher intent, which
                    // passes getRoomId() as is. Each receiving screen therefore reads it with a
                    // different type.
                    intent1.putExtra("roomId", String.valueOf(mData.get(position).getRoomId()));
                    intent1.putExtra("hostName", mData.get(position).getAnchor());
                    intent1.putExtra("createPlatform", mData.get(position).getCreatePlatform());
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Log into the live SDK first when not logged in, then load. loadData is called right away
        // and does not wait for the login callback.
        if (!ILiveLoginManager.getInstance().isLogin()) {
            loginLive();
        }
        loadData();
    }
}

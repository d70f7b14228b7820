/*
 * Shows a searchable list of live rooms for the logged-in user and opens the right screen when one
 * is tapped. Data comes from LiveListCase on resume, on pull-to-refresh and on the keyboard search
 * action. Each successful fetch replaces both lists and rebuilds the adapter. Typing filters the
 * cached full list into the shown list without a new request. A tap branches first on whether the
 * room is the user's own, then on its status, leading to the host screen, the viewer screen, video
 * playback or a toast.
 */
package com.caltaren.smartkitty.video.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.video.usecase.LiveListCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.SetRoomInfoCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.video.BLive;
import com.caltaren.smartkitty.data.model.video.BLiveResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.IsEmpty;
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

public class TwoLiveActivity extends BaseActivity implements ItemClickListener{

    private EditText mSearch;
    private RecyclerView mList;
    private LiveListAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private String sig;
    //筛选之前的全部数据源
    private List<BLive> mTotalData;
    /**
     * The rows currently shown. The adapter is built on this list, and search refills it in place
     * before notifying.
     */
    private List<BLive> mData;

    @Override
    protected void initComponent() {

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_live);
        mSearch = findViewById(R.id.et_live_video);
        mList = findViewById(R.id.rv_live_video);
        smartRefreshLayout = findViewById(R.id.refresh_live_video_fragment);
        sig = StorageMgr.get("sig");

        initListener();
    }

    /**
     * Runs after each successful load, so a new adapter replaces the old one every time. Any text
     * already in the search box is applied again, so a refresh keeps the current filter.
     */
    private void initRecyclerView(){
        mAdapter = new LiveListAdapter(mData);
        mAdapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);

        if(!IsEmpty.string(mSearch.getText().toString())){
            search(mSearch.getText().toString());
        }
    }

    private void initListener(){
        // A pull triggers a full reload from the server, not a local filter.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadDatas();
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke against the cached data. No request is made here.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard and reloads. Returning false also lets
                // the default editor handling run.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideSoftInput();
                    loadDatas();
                }
                return false;
            }
        });
    }

    /**
     * Does nothing until a load has filled mTotalData. Otherwise mData is cleared and rebuilt.
     * Empty text restores all rows. Any other text keeps rows whose store, live or user name
     * contains it as a case-sensitive substring, so "Cat" matches "Cat Cafe" but not "cat cafe".
     */
    private void search(String text){
        if(!IsEmpty.list(mTotalData)){
            mData.clear();
            if(IsEmpty.string(text)) {
                mData.addAll(mTotalData);
                mAdapter.notifyDataSetChanged();
                return;
            }

            for (int i = 0; i < mTotalData.size(); i++) {
                if (mTotalData.get(i).getStoreName().contains(text)||mTotalData.get(i).getLiveName().contains(text)||mTotalData.get(i).getUserName().contains(text)) {
                    mData.add(mTotalData.get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadDatas(){
        // The request sends the current user's id as a string, an empty second argument and the
        // platform "PC".
        new LiveListCase(SmartKittyApp.getInstance().getUser_2().getId()+"","","PC")
                .execute(new ParseSubscriber<BLiveResult>() {
                    @Override
                    public void onSuccess(BLiveResult result) {
                        if(smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh(true);
                        }

                        // New lists are created so the shown and full data are separate objects.
                        // mData must exist before initRecyclerView hands it to the adapter.
                        mData = new ArrayList<>();
                        mTotalData = new ArrayList<>();
                        mData.addAll(result.getuList());
                        mTotalData.addAll(result.getuList());

                        initRecyclerView();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure, the lists and adapter stay as they were. Only the refresh
                        // indicator is closed, marked unsuccessful.
                        super.onFailure(e);
                        if(smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

    /*
    用户登录
     */
    private void loginLive(){
        ILiveLoginManager.getInstance().iLiveLogin(SmartKittyApp.getInstance().getUser_2().getLoginName(), sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads each time the screen comes back to the foreground and also starts the refresh
        // animation.
        loadDatas();
        smartRefreshLayout.autoRefresh();
    }

    private void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard only when the input method reports itself active.
        if(imm.isActive()){
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void OnItemClick(View view, int position) {

        // For the user's own rooms, status 0 and 2 both open the host screen and status 1 plays
        // the recording. Any other status does nothing.
        if(mData.get(position).getIsMine() == 0) {//我创建的直播间
            switch (mData.get(position).getStatus()) {
                case 0:
                case 2://直播中
                    ILVLiveRoomOption option = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId());
                    // Room info is sent with the IM group id and type taken from an option built
                    // for the current user. Its result is ignored, and the host screen opens
                    // without waiting for it.
                    new SetRoomInfoCase(mData.get(position).getRoomId(),option.getIMGroupId(), option.getGroupType())
                        .execute(new ParseSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object result) {

                            }
                        });
                    Intent intent = new Intent(this, LiveVideoActivity.class);
                    intent.putExtra("roomId", mData.get(position).getRoomId());
                    intent.putExtra("duration", mData.get(position).getDuration());
                    startActivity(intent);
                    break;
                case 1://已结束，跳转播放页面
                    CommonsUtils.playVideo(this,mData.get(position).getFilePath());
                    break;
            }
        }else{//点的别人的直播间
            // For other users' rooms, status 0 shows a not-started notice, 1 plays the recording
            // and 2 joins as a viewer. Any other status does nothing.
            switch (mData.get(position).getStatus()) {
                case 0://待开始
                    CustomToast.showToast(this, "直播尚未开始");
                    break;
                case 1://已结束，跳转播放页面
                    CommonsUtils.playVideo(this,mData.get(position).getFilePath());
                    break;
                case 2://直播中
                    Intent intent2 = new Intent(this,MeetingLiveActivity.class);
                    // The viewer screen receives roomId as a String, while the host screen above
                    // gets the raw value.
                    intent2.putExtra("roomId",String.valueOf(mData.get(position).getRoomId()));
                    intent2.putExtra("hostName",mData.get(position).getAnchor());
                    intent2.putExtra("createPlatform", mData.get(position).getCreatePlatform());
                    startActivity(intent2);
                    break;
            }
        }
    }
}

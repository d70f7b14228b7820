/*
 * Shows three live camera streams side by side for one store and opens the full camera screen for
 * whichever stream is tapped. onCreateView reads the device list and store details from the
 * arguments, binds three player views with their loading overlays, and builds one UluCamera per
 * device in initCamera. Each resume starts playback of cameras 0, 1 and 2 in initPlayView, while
 * pause, view destruction and a tap stop all three. Player state callbacks become handler messages
 * whose what codes choose which overlay to animate or clear, so the device list must hold at least
 * three entries.
 */
package com.caltaren.smartkitty.video.store.fourscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.video.store.camera.CameraActivity;
import com.caltaren.smartkitty.widget.PlayLoadView;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;

import java.util.ArrayList;
import java.util.List;

public class PlayThreeFragment extends Fragment implements View.OnClickListener{
    private String mToken = "YOUR_DRAMERIO_TOKEN";
    private UluPlayerView uluPlayerViewOne;
    private UluPlayerView uluPlayerViewTwo;
    private UluPlayerView uluPlayerViewThree;
    private PlayLoadView playLoadViewOne;
    private PlayLoadView playLoadViewTwo;
    private PlayLoadView playLoadViewThree;
    /**
     * Built in initCamera in the same order as devices, so index n here and index n in devices
     * describe the same camera; initPlayView and onClick both depend on that shared order.
     */
    private List<UluCamera> cameras;
    private String salePhone;
    private String marketPhone;
    private String afterPhone;
    private String userId;
    private List<BDevice> devices = new ArrayList<>();
    private String mStoreId;//门店id
    private String storeName;//店铺名称

    /**
     * Message codes for mPlayerHandler: each VISIBLE code restarts one panel's loading animation
     * and each GONE code ends it. The six values only need to be distinct for the switch in
     * handleMessage to route them.
     */
    private static final int hVISIBLE1 = 225;
    private static final int hVISIBLE2 = 226;
    private static final int hVISIBLE3 = 227;
    private static final int hGONE1 = 224;
    private static final int hGONE2 = 229;
    private static final int hGONE3 = 230;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three_play, container, false);

        // The arguments must carry a Serializable List<BDevice> under "device"; the cast is
        // unchecked, and a null bundle fails on the next line. The string extras fall back to an
        // empty string when absent.
        Bundle bundle = getArguments();
        devices = (List<BDevice>) bundle.getSerializable("device");
        salePhone = bundle.getString("salePhone","");
        marketPhone = bundle.getString("marketPhone","");
        afterPhone = bundle.getString("afterPhone","");
        userId = bundle.getString("userID","");
        mStoreId = bundle.getString("mStoreId","");//门店id
        storeName = bundle.getString("storeName","");//店铺名称

        uluPlayerViewOne = (UluPlayerView) view.findViewById(R.id.three_play_view_one);
        uluPlayerViewTwo = (UluPlayerView) view.findViewById(R.id.three_play_view_two);
        uluPlayerViewThree = (UluPlayerView) view.findViewById(R.id.three_play_view_three);
        playLoadViewOne = (PlayLoadView) view.findViewById(R.id.three_play_loading_one);
        playLoadViewTwo = (PlayLoadView) view.findViewById(R.id.three_play_loading_two);
        playLoadViewThree = (PlayLoadView) view.findViewById(R.id.three_play_loading_three);
        // All three players share this fragment as their click listener, and onClick tells them
        // apart by view id.
        uluPlayerViewOne.setOnClickListener(this);
        uluPlayerViewTwo.setOnClickListener(this);
        uluPlayerViewThree.setOnClickListener(this);
        // Cameras are built once per view creation, before onResume can call initPlayView and read
        // them by index.
        initCamera();
        return view;
    }

    private void initCamera() {
        cameras = new ArrayList<>();
        for (int i = 0,length = devices.size(); i < length; i++) {
            UluCamera camera = new UluCamera();
            // Channel and default stream arrive as strings and go through Integer.parseInt, which
            // throws NumberFormatException on non-numeric text. An empty default stream falls back
            // to 700, so "" gives 700 and "1" gives 1, while a channel of "3" gives 3.
            camera.setCamera(devices.get(i).getVideoSn(), Integer.parseInt(devices.get(i).getChannelNo()),
                    !IsEmpty.string(devices.get(i).getDefaultStream()) ? Integer.parseInt(devices.get(i).getDefaultStream()) : 700);
            // Every camera gets the same token and the user id taken from the arguments.
            camera.setToken(mToken);
            camera.setOwner(userId);
            cameras.add(camera);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. The players are stopped in onPause,
        // onDestroyView and onClick.
        initPlayView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here pairs with the restart in onResume, so no stream keeps playing while the
        // fragment is not resumed.
        stopPlayView();
    }

    private void initPlayView() {
        // Each panel follows the same order: initPlayer with its camera, attach the listener, then
        // play, so the first state callbacks already reach the handler. cameras.get(2) below
        // throws IndexOutOfBoundsException if fewer than three devices were passed.
        uluPlayerViewOne.initPlayer(cameras.get(0));
        uluPlayerViewOne.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnPlayState(String sn, int chl, int streamType, int state, String message) {
                // Only states 501 and 502 send a message and any other state is ignored; the
                // overlay is changed through mPlayerHandler rather than from inside the listener.
                Message msg = new Message();
                switch (state) {
                    case 501://缓冲开始
                        msg.what = hVISIBLE1;
                        msg.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(msg);
                        break;
                    case 502://缓冲完成
                        msg.what = hGONE1;
                        msg.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(msg);
                        break;
                }
            }

            @Override
            public void OnStatusMsg(int i, String s) {

            }
        });
        uluPlayerViewOne.play();

        uluPlayerViewTwo.initPlayer(cameras.get(1));
        uluPlayerViewTwo.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnPlayState(String sn, int chl, int streamType, int state, String message) {
                Message msg = new Message();
                switch (state) {
                    case 501://缓冲开始
                        msg.what = hVISIBLE2;
                        msg.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(msg);
                        break;
                    case 502://缓冲完成
                        msg.what = hGONE2;
                        msg.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(msg);
                        break;
                }
            }

            @Override
            public void OnStatusMsg(int i, String s) {

            }
        });
        uluPlayerViewTwo.play();

        uluPlayerViewThree.initPlayer(cameras.get(2));
        uluPlayerViewThree.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnPlayState(String sn, int chl, int streamType, int state, String message) {
                Message msg = new Message();
                switch (state) {
                    case 501://缓冲开始
                        msg.what = hVISIBLE3;
                        msg.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(msg);
                        break;
                    case 502://缓冲完成
                        msg.what = hGONE3;
                        msg.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(msg);
                        break;
                }
            }

            @Override
            public void OnStatusMsg(int i, String s) {

            }
        });
        uluPlayerViewThree.play();
        // The overlays start animating as soon as playback is requested; a later 502 state for the
        // same panel clears its overlay.
        playLoadViewOne.showAnimationLoading();
        playLoadViewTwo.showAnimationLoading();
        playLoadViewThree.showAnimationLoading();
    }

    private void stopPlayView() {
        uluPlayerViewOne.stop();
        uluPlayerViewTwo.stop();
        uluPlayerViewThree.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlayView();
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. Each code maps to exactly one panel: state 502 on player two sends
     * hGONE2 (229), which calls loadingSuccess on playLoadViewTwo.
     */
    private Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hGONE1:
                    playLoadViewOne.loadingSuccess();
                    break;
                case hVISIBLE1:
                    playLoadViewOne.showAnimationLoading();
                    break;
                case hGONE2:
                    playLoadViewTwo.loadingSuccess();
                    break;
                case hVISIBLE2:
                    playLoadViewTwo.showAnimationLoading();
                    break;
                case hGONE3:
                    playLoadViewThree.loadingSuccess();
                    break;
                case hVISIBLE3:
                    playLoadViewThree.showAnimationLoading();
                    break;

            }
        }
    };

    @Override
    public void onClick(View view) {
        // All streams stop before the camera screen opens, so none keeps playing once that screen
        // takes over.
        stopPlayView();
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("salePhone", salePhone);
        intent.putExtra("marketPhone", marketPhone);
        intent.putExtra("afterPhone", afterPhone);
        intent.putExtra("mStoreId", mStoreId);//门店id
        intent.putExtra("storeName", storeName);//店铺名称
        // The clicked view's id picks the device at the matching index; an id outside the three
        // cases leaves the "device" extra unset.
        switch (view.getId()) {
            case R.id.three_play_view_one:
                intent.putExtra("device", devices.get(0));
                break;
            case R.id.three_play_view_two:
                intent.putExtra("device", devices.get(1));
                break;
            case R.id.three_play_view_three:
                intent.putExtra("device", devices.get(2));
                break;
        }
        intent.putExtra("source", "device");
        startActivity(intent);
        // The host activity finishes right after starting CameraActivity, so this screen does not
        // stay on the back stack beneath it.
        getActivity().finish();
    }
}

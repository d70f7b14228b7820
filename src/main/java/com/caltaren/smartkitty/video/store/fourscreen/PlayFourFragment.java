/*
 * Plays four cameras side by side on one pager page and opens a single camera's full view when one
 * of them is tapped. onCreateView reads the four devices and the store details from the fragment
 * arguments and turns each device into a UluCamera. onResume binds the cameras in order to the
 * four player views and starts them, and onPause and onDestroyView stop them. Buffering callbacks
 * from the players become Handler messages, and each message code picks which of the four loading
 * views to animate or hide.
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

public class PlayFourFragment extends Fragment implements View.OnClickListener {
    private UluPlayerView       uluPlayerViewOne, uluPlayerViewTwo, uluPlayerViewThree,
            uluPlayerViewFour;
    /**
     * Every camera built by this fragment receives this token.
     */
    private String              mToken              = "YOUR_DRAMERIO_TOKEN";
    private List<UluCamera>     cameras             = new ArrayList<>();
    private PlayLoadView        playLoadViewOne, playLoadViewTwo, playLoadViewThree, playLoadViewFour;
    /**
     * Message codes 225 to 228 start the loading animation on views one to four. Codes 224, 229,
     * 230 and 231 end it on those same views, in that order.
     */
    private static final int    hGONE1              = 224;
    private static final int    hVISIBLE1           = 225;
    private static final int    hVISIBLE2           = 226;
    private static final int    hVISIBLE3           = 227;
    private static final int    hVISIBLE4           = 228;
    private static final int    hGONE2              = 229;
    private static final int    hGONE3              = 230;
    private static final int    hGONE4              = 231;
    private List<BDevice>       devices             = new ArrayList<>();
    private String userId, salePhone, marketPhone, afterPhone, mStoreId, storeName;
    /**
     * A Handler built with no Looper argument runs handleMessage on the thread that created the
     * fragment, so the loading views are touched only on that thread. Only msg.what decides the
     * action; the text in obj has no effect.
     */
    private Handler             mPlayerHandler   = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hGONE1:
                    playLoadViewOne.loadingSuccess();
                    break;
                case hVISIBLE1:
                    playLoadViewOne.showAnimationLoading();
                    break;
                case hVISIBLE2:
                    playLoadViewTwo.showAnimationLoading();
                    break;
                case hVISIBLE3:
                    playLoadViewThree.showAnimationLoading();
                    break;
                case hVISIBLE4:
                    playLoadViewFour.showAnimationLoading();
                    break;
                case hGONE2:
                    playLoadViewTwo.loadingSuccess();
                    break;
                case hGONE3:
                    playLoadViewThree.loadingSuccess();
                    break;
                case hGONE4:
                    playLoadViewFour.loadingSuccess();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_four_play, container, false);
        Bundle bundle = getArguments();
        // FourPlayActivity always supplies exactly four devices to this fragment type. Fewer
        // devices would make initPlayView and onClick fail on a missing index.
        devices = (List<BDevice>) bundle.getSerializable("device");
        // A missing store string defaults to an empty string rather than null.
        salePhone = bundle.getString("salePhone", "");
        marketPhone = bundle.getString("marketPhone", "");
        afterPhone = bundle.getString("afterPhone", "");
        userId = bundle.getString("userID", "");
        mStoreId = bundle.getString("mStoreId", "");
        storeName = bundle.getString("storeName", "");

        uluPlayerViewOne = view.findViewById(R.id.four_play_view_one);
        uluPlayerViewTwo = view.findViewById(R.id.four_play_view_two);
        uluPlayerViewThree = view.findViewById(R.id.four_play_view_three);
        uluPlayerViewFour = view.findViewById(R.id.four_play_view_four);

        playLoadViewOne = view.findViewById(R.id.four_play_loading_one);
        playLoadViewTwo = view.findViewById(R.id.four_play_loading_two);
        playLoadViewThree = view.findViewById(R.id.four_play_loading_three);
        playLoadViewFour = view.findViewById(R.id.four_play_loading_four);

        uluPlayerViewOne.setOnClickListener(this);
        uluPlayerViewTwo.setOnClickListener(this);
        uluPlayerViewThree.setOnClickListener(this);
        uluPlayerViewFour.setOnClickListener(this);
        // Cameras are built here, once for each created view, but they are not played until
        // onResume.
        initCamera();
        return view;
    }

    /**
     * Builds one camera per device in list order, so cameras.get(k) matches devices.get(k) and
     * view k. The channel number must parse as an integer or a NumberFormatException is thrown. An
     * empty default stream falls back to 700; a non-empty one must also parse. Because cameras is
     * created with the fragment and only appended to here, a recreated view adds four more entries
     * after the first four, and only the first four are ever played.
     */
    private void initCamera() {
        for (int i = 0; i < devices.size() ; i++) {
            UluCamera uluCamera = new UluCamera();
            uluCamera.setCamera(devices.get(i).getVideoSn(),
                                Integer.parseInt(devices.get(i).getChannelNo()),
                                IsEmpty.string(devices.get(i).getDefaultStream()) ? 700 : Integer
                                        .parseInt(devices.get(i).getDefaultStream()));
            uluCamera.setToken(mToken);
            uluCamera.setOwner(userId);
            cameras.add(uluCamera);
        }
    }

    /**
     * For each view, attaches its camera, registers a listener that sends state 501 as a
     * show-loading message and 502 as a hide-loading message for that view, and starts playback.
     */
    private void initPlayView() {
        uluPlayerViewOne.initPlayer(cameras.get(0));
        uluPlayerViewOne.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnPlayState(final String s, final int i, int i1, int i2, String s1) {
                final Message msgNet = new Message();
                // The fourth callback argument carries the state; any code other than 501 and 502
                // is ignored.
                switch (i2) {
                    case 501://缓冲开始
                        msgNet.what = hVISIBLE1;
                        msgNet.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(msgNet);
                        break;
                    case 502://缓冲完成
                        msgNet.what = hGONE1;
                        msgNet.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(msgNet);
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
            public void OnPlayState(final String s, final int i, int i1, int i2, String s1) {
                final Message msgNet = new Message();
                switch (i2) {
                    case 501://缓冲开始
                        msgNet.what = hVISIBLE2;
                        msgNet.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(msgNet);
                        break;
                    case 502://缓冲完成
                        msgNet.what = hGONE2;
                        msgNet.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(msgNet);
                        break;
                }
            }
            @Override
            public void OnStatusMsg(int i, String s) {

            }
        });
        uluPlayerViewTwo.play();
        uluPlayerViewThree.initPlayer(cameras.get(2));
        uluPlayerViewThree.play();
        uluPlayerViewThree.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnPlayState(final String s, final int i, int i1, int i2, String s1) {
                final Message msgNet = new Message();
                switch (i2) {
                    case 501://缓冲开始
                        msgNet.what = hVISIBLE3;
                        msgNet.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(msgNet);
                        break;
                    case 502://缓冲完成
                        msgNet.what = hGONE3;
                        msgNet.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(msgNet);
                        break;
                }
            }
            @Override
            public void OnStatusMsg(int i, String s) {

            }
        });
        uluPlayerViewFour.initPlayer(cameras.get(3));
        uluPlayerViewFour.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnPlayState(final String s, final int i, int i1, int i2, String s1) {
                final Message msgNet = new Message();
                switch (i2) {
                    case 501://缓冲开始
                        msgNet.what = hVISIBLE4;
                        msgNet.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(msgNet);
                        break;
                    case 502://缓冲完成
                        msgNet.what = hGONE4;
                        msgNet.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(msgNet);
                        break;
                }
            }
            @Override
            public void OnStatusMsg(int i, String s) {

            }
        });
        uluPlayerViewFour.play();
        // All four overlays start animating here, and each one is hidden when its view's 502
        // message is handled.
        playLoadViewOne.showAnimationLoading();
        playLoadViewTwo.showAnimationLoading();
        playLoadViewThree.showAnimationLoading();
        playLoadViewFour.showAnimationLoading();
    }

    /**
     * Playback is set up on every resume and stopped on every pause, so the players run only while
     * the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        initPlayView();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback also stops when the view is torn down.
        stopPlayView();
    }

    /**
     * Called from onPause, from onDestroyView and from onClick before leaving, so the same players
     * may be stopped more than once.
     */
    private void stopPlayView() {
        uluPlayerViewOne.stop();
        uluPlayerViewTwo.stop();
        uluPlayerViewThree.stop();
        uluPlayerViewFour.stop();
    }

    /**
     * A tap on any of the four views opens CameraActivity for the device at the same index,
     * passing the store strings and the source "device". The players stop first, and the hosting
     * activity finishes, so going back does not return to this grid.
     */
    @Override
    public void onClick(View view) {
        stopPlayView();
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("salePhone", salePhone);
        intent.putExtra("marketPhone", marketPhone);
        intent.putExtra("afterPhone", afterPhone);
        intent.putExtra("mStoreId", mStoreId);
        intent.putExtra("storeName", storeName);
        switch (view.getId()) {
            case R.id.four_play_view_one:
                intent.putExtra("device", devices.get(0));
                break;
            case R.id.four_play_view_two:
                intent.putExtra("device", devices.get(1));
                break;
            case R.id.four_play_view_three:
                intent.putExtra("device", devices.get(2));
                break;
            case R.id.four_play_view_four:
                intent.putExtra("device", devices.get(3));
                break;
        }

        intent.putExtra("source", "device");
        startActivity(intent);
        getActivity().finish();
    }
}

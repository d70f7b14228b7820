/*
 * Plays the one leftover camera when a store's device count leaves a single device after the full
 * groups of four, and opens that camera's full view when it is tapped. It follows the same life
 * cycle as the four-view page. The arguments and the camera are set up in onCreateView, playback
 * starts in onResume and stops in onPause and onDestroyView, and buffering callbacks reach the
 * single loading view through a Handler.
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

public class PlayOneFragment extends Fragment implements View.OnClickListener {
    private UluPlayerView    uluPlayerViewOne;
    private String           mToken    = "YOUR_DRAMERIO_TOKEN";
    private List<UluCamera>  cameras;
    private PlayLoadView     playLoadViewOne;
    /**
     * 224 hides the loading view and 225 starts its animation, the same codes view one uses on the
     * four-view page.
     */
    private static final int hGONE     = 224;
    private static final int hVISIBLE  = 225;
    private List<BDevice>    devices   = new ArrayList<>();
    private String userId, salePhone, marketPhone, afterPhone, mStoreId, storeName;
    /**
     * Runs on the thread that created the fragment, so the loading view is updated there no matter
     * which thread the player callbacks arrive on.
     */
    private Handler          mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hGONE:
                    playLoadViewOne.loadingSuccess();
                    break;
                case hVISIBLE:
                    playLoadViewOne.showAnimationLoading();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_play, container, false);
        Bundle bundle = getArguments();
        // Holds exactly one device when built by FourPlayActivity; initPlayView and onClick read
        // only index 0.
        devices = (List<BDevice>) bundle.getSerializable("device");
        salePhone = bundle.getString("salePhone", "");
        marketPhone = bundle.getString("marketPhone", "");
        afterPhone = bundle.getString("afterPhone", "");
        userId = bundle.getString("userID", "");
        mStoreId = bundle.getString("mStoreId", "");
        storeName = bundle.getString("storeName", "");
        uluPlayerViewOne = view.findViewById(R.id.one_play_view_one);
        playLoadViewOne = view.findViewById(R.id.one_play_loading_one);
        uluPlayerViewOne.setOnClickListener(this);
        // The loading animation starts as soon as the view is created, before any camera plays.
        playLoadViewOne.showAnimationLoading();
        initCamera();
        return view;
    }

    private void initCamera() {
        // The list is rebuilt on each call, so a recreated view still has exactly one camera per
        // device and the list does not grow.
        cameras = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            UluCamera uluCamera = new UluCamera();
            // A non-numeric channel number, or a non-empty non-numeric default stream, throws
            // NumberFormatException; an empty default stream uses 700.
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
     * Binds the first camera, sends states 501 and 502 from the fourth callback argument as show
     * and hide messages, and then starts playback.
     */
    private void initPlayView() {
        uluPlayerViewOne.initPlayer(cameras.get(0));
        uluPlayerViewOne.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnPlayState(final String s, final int i, int i1, int i2, String s1) {
                final Message msgNet = new Message();
                switch (i2) {
                    case 501://缓冲开始
                        msgNet.what = hVISIBLE;
                        msgNet.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(msgNet);
                        break;
                    case 502://缓冲完成
                        msgNet.what = hGONE;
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
    }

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
        stopPlayView();
    }

    /**
     * Runs on pause, on view teardown and before leaving, so the player may be stopped more than
     * once.
     */
    private void stopPlayView() {
        uluPlayerViewOne.stop();
    }

    @Override
    public void onClick(View view) {
        stopPlayView();
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("salePhone", salePhone);
        intent.putExtra("marketPhone", marketPhone);
        intent.putExtra("afterPhone", afterPhone);
        intent.putExtra("mStoreId", mStoreId);
        intent.putExtra("storeName", storeName);
        // Only the player view uses this fragment as its click listener, so this case is the one
        // taken, and the source extra is set inside it.
        switch (view.getId()){
            case R.id.one_play_view_one:
                intent.putExtra("device", devices.get(0));
                intent.putExtra("source", "device");
                break;
        }
        startActivity(intent);
        // Finishing the host activity means that pressing back in CameraActivity does not return
        // to the pager.
        getActivity().finish();
    }
}

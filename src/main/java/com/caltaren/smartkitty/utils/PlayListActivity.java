/*
 * Plays a list of video addresses from the intent one after another in a VideoView, showing the
 * position as index/total. loadData relies on the views set in initComponent. play records
 * mCurrent, and each completion starts the next entry until the last one.
 */
package com.caltaren.smartkitty.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.mgr.OSSMgr;

import java.util.List;

/**
 * 依次播放一组视频（认证录像回放），extra "videoUrlList" 为地址列表（OSS key 先签名）
 */
public class PlayListActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {

    private VideoView mVideoView;
    private TextView mIndex;
    private List<String> mUrls;
    private int mCurrent;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_play_list);
        mVideoView = findViewById(R.id.vv_play_list);
        mIndex = findViewById(R.id.tv_play_list_index);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void loadData(Bundle savedInstanceState) {
        mUrls = (List<String>) getIntent().getSerializableExtra("videoUrlList");
        // A missing or empty list shows 0/0 and plays nothing.
        if (IsEmpty.list(mUrls)) {
            mIndex.setText("0/0");
            return;
        }
        play(0);
    }

    private void play(int index) {
        mCurrent = index;
        String url = mUrls.get(index);
        // Strings with either prefix go through OSSMgr.getUrl before playing. Anything else is
        // parsed as a Uri as given.
        if (url.startsWith("smartcat-app") || url.startsWith("com-caltaren-cms")) {
            url = OSSMgr.getInstance().getUrl(url);
        }
        // The position is shown one-based, e.g. the second of five reads 2/5.
        mIndex.setText((index + 1) + "/" + mUrls.size());
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    // 一段播完接着播下一段
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCurrent + 1 < mUrls.size()) {
            play(mCurrent + 1);
        }
    }
}

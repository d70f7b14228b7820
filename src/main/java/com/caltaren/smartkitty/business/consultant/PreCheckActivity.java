/*
 * Shows one pre-check record: initComponent binds the views, loadData fetches the record for the
 * "preCheckId" extra, and setProperty fills text fields, photo and video grids, project-type chips
 * and two voice-memo rows. Comma-separated URL fields are split by detailDate into lists, and
 * those lists are kept in fields so OnItemClick can map a tapped grid position back to its URL.
 * Both voice memos share one MediaPlayer. judgeUrl, initMedia and releaseMedia keep mMediaPlayer,
 * mPrepared and mCurrentUrl in step, and onClick toggles play and stop on top of them.
 */
package com.caltaren.smartkitty.business.consultant;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.business.consultant.consultantadapter.FascadeAdapter;
import com.caltaren.smartkitty.business.consultant.consultantadapter.ProjectTypeAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.submission.preinwardadapter.PreInwardAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.submission.presurfaceadapter.PreSurfaceAdapter;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.consultant.custom.PreCheckCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.consultant.newproject.BPreCheckResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.RomUtils;
import com.caltaren.smartkitty.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 商务代表预检详细界面
 */

public class PreCheckActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    private TextView mCarType;
    private TextView mDate;
    private TextView mForeCastTime;
    private TextView mCarOwnerName;
    private TextView mCarOwnerPhone;
    private RecyclerView mRvProjecttype;
    private RelativeLayout mRlMainTain;
    private RelativeLayout mRlExhibition;
    private RelativeLayout mRlVehicle;
    private TextView mSaRemark;
    private TextView mOwnerRemark;
    private RecyclerView mRvPictureShow;
    private TextView mpPateNumber;
    private ImageView mImSaSpeech;
    private ImageView mImOwnerSpeech;
    private LinearLayout mLlSaSpeech;
    private LinearLayout mLlOwnerSpeech;
    private TextView mSaTime;
    private TextView mOwnerTime;
    private RelativeLayout mRlValuable;
    private TextView mMileage;
    private RecyclerView mRlFashCade;
    private RecyclerView mRlDashBoard;
    /**
     * Starts as an empty instance and is replaced by the loaded record; onClick reads both speech
     * strings from it.
     */
    private BPreCheckResult mBPreCheckBean;
    private String mPreCheckId;
    /**
     * Backs the valuables grid; OnItemClick indexes it by position for video_fashcade taps.
     */
    private ArrayList<String> vipUrls;
    //解析视频截图
    private String[] mVideoStr;
    /**
     * Set only when the trim URL field is non-empty; OnItemClick indexes it by position, so it
     * must hold the same entries, in the same order, as the inward grid's adapter list.
     */
    private ArrayList<String> inwardUrl;
    /**
     * Set only when the facade URL field is non-empty; indexed by position for iv_surface taps.
     */
    private ArrayList<String> surfaceUrl;
    /**
     * The single player shared by the Sa and owner memos; null when nothing is loaded or after a
     * release.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * True only after onPrepared has fired for the current player. start and stop are invalid on a
     * MediaPlayer that is still preparing, so the code checks this flag before calling them.
     */
    private boolean mPrepared;
    //saSpeech
    private LinearLayout mSaSinger;
    //owner
    private LinearLayout mOwnerSinger;
    /**
     * These are the backgrounds of the two singer layouts; stop plus selectDrawable(0) returns
     * each to its idle first frame.
     */
    private AnimationDrawable mAnimationDrawableSa;
    private AnimationDrawable mAnimationDrawableOwner;
    /**
     * The URL that the current player was built for; null until the first memo tap.
     */
    private String mCurrentUrl = null;
    private String mFacadeUrl;
    private FascadeAdapter mAdapter;
    private String mTrimUrl;
    /**
     * Binds every view and routes both speech icons to onClick. setProperty writes into these
     * fields, so they have to be bound before a result arrives.
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_precheck);
        mBPreCheckBean = new BPreCheckResult();
        // Read as a string here and converted with Integer.valueOf in loadData, so a missing or
        // non-numeric extra throws there.
        mPreCheckId = getIntent().getStringExtra("preCheckId");
        //找到控件
        mpPateNumber = (TextView) findViewById(R.id.plate_number);
        mCarOwnerName = (TextView) findViewById(R.id.car_owner_name);
        mCarOwnerPhone = (TextView) findViewById(R.id.car_owner_phone);
        mSaRemark = (TextView) findViewById(R.id.tv_saRemark);
        mSaTime = (TextView) findViewById(R.id.tv_sa_time);
        mOwnerTime = (TextView) findViewById(R.id.tv_owner_time);
        mProjectRemark = (TextView) findViewById(R.id.tv_Project_Remark);
        mOwnerRemark = (TextView) findViewById(R.id.tv_owner_remark);
        mCarType = (TextView) findViewById(R.id.car_type);
        mDate = (TextView) findViewById(R.id.date);
        mForeCastTime = (TextView) findViewById(R.id.forecast_car_time);
        mMileage = (TextView) findViewById(R.id.tv_mileage);
        mRvProjecttype = (RecyclerView) findViewById(R.id.rv_project_type);
        mRvPictureShow = (RecyclerView) findViewById(R.id.rv_picture_show);
        mImSaSpeech = (ImageView) findViewById(R.id.im_saSpeech);
        mImOwnerSpeech = (ImageView) findViewById(R.id.im_owner_speech);
        mRlMainTain = (RelativeLayout) findViewById(R.id.rl_maintain_video);
        mRlExhibition = (RelativeLayout) findViewById(R.id.rl_exhibition_old);
        mRlVehicle = (RelativeLayout) findViewById(R.id.rl_vehicle_cleaning);
        mRlValuable = (RelativeLayout) findViewById(R.id.rl_valuable_thing);
        mRlDashBoard = (RecyclerView) findViewById(R.id.rl_dash_board);
        mRlFashCade = (RecyclerView) findViewById(R.id.rl_fashcade);
        mLlSaSpeech = (LinearLayout) findViewById(R.id.ll_sa_speech);
        mLlOwnerSpeech = (LinearLayout) findViewById(R.id.ll_owner_speech);
        mSaSinger = (LinearLayout) findViewById(R.id.ll_sa_singer);
        mOwnerSinger = (LinearLayout) findViewById(R.id.ll_owner_singer);
        // The casts require both singer layouts to have animation-list drawables as their
        // backgrounds.
        mAnimationDrawableSa = (AnimationDrawable) mSaSinger.getBackground();
        mAnimationDrawableOwner = (AnimationDrawable) mOwnerSinger.getBackground();

        mImSaSpeech.setOnClickListener(this);
        mImOwnerSpeech.setOnClickListener(this);
    }


    /**
     * The request runs asynchronously. On success the record is stored and rendered; on failure
     * only ParseSubscriber's default handling runs, and the views keep their layout defaults.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        new PreCheckCase(Integer.valueOf(mPreCheckId)).execute(new ParseSubscriber<BPreCheckResult>() {
            @Override
            public void onSuccess(BPreCheckResult result) {
                mBPreCheckBean = result;
                setProperty(mBPreCheckBean);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });

    }

    //赋值章节
    public void setProperty(BPreCheckResult mBPreCheckBean) {
        // Each speech row appears only when that memo exists. Its duration label and icon width
        // both come from the seconds suffix.
        if (!IsEmpty.string(mBPreCheckBean.getSaSpeech())) {
            mLlSaSpeech.setVisibility(View.VISIBLE);
            // The speech value has the form "url_seconds" (a signed url may hold "_" itself); the
            // part after the last underscore is the clip length in seconds, so "…_12" is shown as 12''.
            String times = mBPreCheckBean.getSaSpeech().substring(mBPreCheckBean.getSaSpeech().lastIndexOf("_") + 1);
            // A tail that is not a whole number makes Integer.valueOf throw NumberFormatException.
            int time = Integer.valueOf(times);
            mSaTime.setText(time+"''");
            // The icon width is whatever getVoiceLineWight returns for this second count, so the
            // bar length follows the clip length.
            RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams) mImSaSpeech.getLayoutParams();
            ll2.width =CommonsUtils.getVoiceLineWight(this,time);

            mImSaSpeech.setLayoutParams(ll2);
        }
        if (!IsEmpty.string(mBPreCheckBean.getOwnerSpeech())) {
            mLlOwnerSpeech.setVisibility(View.VISIBLE);
            String times = mBPreCheckBean.getOwnerSpeech().substring(mBPreCheckBean.getOwnerSpeech().lastIndexOf("_") + 1);
            int time = Integer.valueOf(times);
            mOwnerTime.setText(time+"''");
            RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams) mImOwnerSpeech.getLayoutParams();
            ll2.width =CommonsUtils.getVoiceLineWight(this,time);

            mImOwnerSpeech.setLayoutParams(ll2);
        }
        mFacadeUrl = mBPreCheckBean.getFacadeUrls();
        mTrimUrl = mBPreCheckBean.getTrimUrls();
        //从后台返回的数据
        mpPateNumber.setText(mBPreCheckBean.getPlateNumber());
        mCarOwnerName.setText(mBPreCheckBean.getOwnerName());
        mCarOwnerPhone.setText(mBPreCheckBean.getOwnerPhone());
        String shuttleTime = mBPreCheckBean.getShuttleTime();
        // Server dates use '-' as the separator; a value shaped like yyyy-MM-dd is shown as
        // yyyy/MM/dd.
        mDate.setText(shuttleTime.replaceAll("-", "/"));
        mCarType.setText(mBPreCheckBean.getCarType());
        mForeCastTime.setText(mBPreCheckBean.getPredictTime().replaceAll("-", "/"));
        mMileage.setText(mBPreCheckBean.getMileage());
        // Both remark views are always shown. An empty remark displays the R.string.none text
        // instead of leaving the view blank.
        if (!IsEmpty.string(mBPreCheckBean.getSaRemark())) {
            mSaRemark.setVisibility(View.VISIBLE);
            mSaRemark.setText(mBPreCheckBean.getSaRemark());
        } else {
            mSaRemark.setVisibility(View.VISIBLE);

            mSaRemark.setText(R.string.none);
        }
        if (!IsEmpty.string(mBPreCheckBean.getOwnerRemark())) {
            mOwnerRemark.setVisibility(View.VISIBLE);
            mOwnerRemark.setText(mBPreCheckBean.getOwnerRemark());
        } else {
            mOwnerRemark.setVisibility(View.VISIBLE);

            mOwnerRemark.setText(R.string.none);
        }

        // surfaceUrl and the adapter's list come from two separate detailDate calls on the same
        // string. Their positions therefore line up, which OnItemClick relies on.
        if (!IsEmpty.string(mFacadeUrl)) {
            surfaceUrl = detailDate(mFacadeUrl);
            PreSurfaceAdapter mPreSurfaceAdapter = new PreSurfaceAdapter(detailDate(mFacadeUrl));
            mRlFashCade.setNestedScrollingEnabled(false);//禁止滑动
            mPreSurfaceAdapter.setItemClickListener(this);
            // Three columns with auto-measure off, and nested scrolling is disabled above, so the
            // grid sizes itself inside the scrolling page instead of scrolling on its own.
            FullyGridLayoutManager preSurfaceFGV = new FullyGridLayoutManager(this, 3) ;
            preSurfaceFGV.setAutoMeasureEnabled(false);
            mRlFashCade.setLayoutManager(preSurfaceFGV);
            mRlFashCade.setAdapter(mPreSurfaceAdapter);
            mPreSurfaceAdapter.notifyDataSetChanged();
        }

        if (!IsEmpty.string(mTrimUrl)) {
            // Unlike the facade grid, this one starts hidden and is only revealed when trim URLs
            // exist.
            mRlDashBoard.setVisibility(View.VISIBLE);
            inwardUrl = detailDate(mTrimUrl);
            PreInwardAdapter mPreInwardAdapter = new PreInwardAdapter(inwardUrl);
            mRlDashBoard.setNestedScrollingEnabled(false);//禁止滑动
            mPreInwardAdapter.setItemClickListener(this);
            FullyGridLayoutManager preInwardFGV = new FullyGridLayoutManager(this, 3) ;
            preInwardFGV.setAutoMeasureEnabled(false);
            mRlDashBoard.setLayoutManager(preInwardFGV);
            mRlDashBoard.setAdapter(mPreInwardAdapter);
            mPreInwardAdapter.notifyDataSetChanged();
        }


        // A flag value of "0" reveals the matching row; any other value leaves the row at its
        // layout default.
        if (mBPreCheckBean.getHasVideo().equals("0")) {
            mRlMainTain.setVisibility(View.VISIBLE);
        }
        if ("0".equals(mBPreCheckBean.getHasClear())) {
            mRlVehicle.setVisibility(View.VISIBLE);
        }
        if ("0".equals(mBPreCheckBean.getHasOld())) {
            mRlExhibition.setVisibility(View.VISIBLE);
        }
        if ("0".equals(mBPreCheckBean.getHasVip())) {
            mRlValuable.setVisibility(View.VISIBLE);
        }
        //贵重物品图片显示
        String vipUrlsSex = mBPreCheckBean.getVipUrls();
        // Valuables photos use a plain three-column GridLayoutManager, and every entry opens in
        // the photo viewer.
        if (!IsEmpty.string(vipUrlsSex)) {
            mRvPictureShow.setVisibility(View.VISIBLE);
            vipUrls = detailDate(vipUrlsSex);
            mAdapter = new FascadeAdapter(vipUrls);
            mAdapter.setItemClickListener(this);
            mRvPictureShow.setLayoutManager(new GridLayoutManager(this, 3));
            mRvPictureShow.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        //项目类别
        if (!IsEmpty.string(mBPreCheckBean.getProjectTypes())) {
            // Six fixed labels become chips in typeS; anything else is joined into a free-text
            // remark. For example, "保养,洗车,维修" gives chips [保养, 维修] and the remark "洗车".
            ArrayList<String> types = detailDate(mBPreCheckBean.getProjectTypes());
            ArrayList<String> typeS = new ArrayList<>();
            ArrayList<String> type = new ArrayList<>();
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).equals("保养") || types.get(i).equals("装潢") || types.get(i).equals("维修") || types.get(i).equals("事故") || types.get(i).equals("索赔") || types.get(i).equals("免费检测")) {
                    typeS.add(types.get(i));
                } else {
                    type.add(types.get(i));
                }
            }

            String remarkResult = montageData(type);
            //判断是否有能剪出的备注
            if (!IsEmpty.string(remarkResult)) {
                mProjectRemark.setVisibility(View.VISIBLE);
                mProjectRemark.setText(remarkResult);
            }
            // The chip grid stays hidden when no fixed label matched, even if leftover remark text
            // exists.
            if (!IsEmpty.list(typeS)) {
                mRvProjecttype.setVisibility(View.VISIBLE);
                ProjectTypeAdapter typeAdapter = new ProjectTypeAdapter(typeS, this);
                mRvProjecttype.setLayoutManager(new GridLayoutManager(this, 2));
                mRvProjecttype.setAdapter(typeAdapter);
                typeAdapter.notifyDataSetChanged();
            }
        }

    }
  /**
   * Bound in initComponent and shown only when setProperty finds leftover project types.
   */
  private TextView mProjectRemark;

    //剪切能用的数据
    public String montageData(ArrayList<String> type) {
        // Joins the entries with commas and then drops the trailing comma: ["a","b"] builds "a,b,"
        // and returns "a,b". An empty list returns "".
        String result = "";
        String results = "";
        for (int i = 0; i < type.size(); i++) {
            results += type.get(i) + ",";
        }
        //判断是否有能剪出的备注
        if (!IsEmpty.string(results)) {
            result = results.substring(0, results.length() - 1);
        }
        return result;
    }

    //解析数据转成数组
    public ArrayList<String> detailDate(String str) {
        // String.split drops trailing empty pieces, so "a,b," yields [a, b]. Every caller checks
        // for an empty string first, so an empty input never reaches here from setProperty.
        ArrayList<String> video = new ArrayList<>();
        mVideoStr = str.split(",");
        video.clear();
        for (int i = 0; i < mVideoStr.length; i++) {
            video.add(mVideoStr[i]);
        }
        return video;
    }

    @Override
    public void onClick(View v) {
        // Each icon strips the "_seconds" suffix to get the audio URL. A tap while playing stops,
        // releases and resets. A tap while not playing starts playback, either now or once
        // preparation finishes.
        switch (v.getId()) {
            case R.id.im_saSpeech:
                // judgeUrl runs first so that mMediaPlayer exists for this URL (prepared or still
                // loading) before isPlaying is read.
                judgeUrl(mBPreCheckBean.getSaSpeech().substring(0, mBPreCheckBean.getSaSpeech().lastIndexOf("_")));
                // A null player means initMedia failed and already released it, so there is
                // nothing to toggle.
                if (mMediaPlayer == null) break;
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mAnimationDrawableSa.stop();
                    mAnimationDrawableSa.selectDrawable(0);
                } else {
                    // If the player is not prepared yet, onPrepared in initMedia starts it later;
                    // the animation begins now either way.
                    if (mPrepared) mMediaPlayer.start();
                    mAnimationDrawableSa.start();
                    // The player is not released on completion. A second tap on the same memo
                    // reuses it: judgeUrl leaves it alone, isPlaying is false, mPrepared is true,
                    // and start replays it.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mAnimationDrawableSa.stop();
                            mAnimationDrawableSa.selectDrawable(0);
                        }
                    });
                }
                break;
            case R.id.im_owner_speech:
                // Mirrors the Sa case but drives the owner animation.
                judgeUrl(mBPreCheckBean.getOwnerSpeech().substring(0, mBPreCheckBean.getOwnerSpeech().lastIndexOf("_")));
                if (mMediaPlayer == null) break;
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mAnimationDrawableOwner.stop();
                    mAnimationDrawableOwner.selectDrawable(0);
                } else {
                    if (mPrepared) mMediaPlayer.start();
                    mAnimationDrawableOwner.start();
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mAnimationDrawableOwner.stop();
                            mAnimationDrawableOwner.selectDrawable(0);

                        }
                    });
                }
                break;
        }

    }

    public void play(String uri) {

        Uri uri1 = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (IsEmpty.string(RomUtils.isMIUI())) intent.setDataAndType(uri1, "video/*");
        else intent.setData(uri1);
        startActivity(intent);
    }

    //初始化音频播放器
    public void initMedia(String url) {
        // Does nothing while a player exists. This is what lets a repeat tap on the same memo keep
        // using the loaded player rather than reloading it.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mPrepared = false;
            try {
                // The stream type has to be set before preparation begins.
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(url);
                // The source is prepared in the background; playback starts once it is ready.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPrepared = true;
                        mp.start();
                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener. releaseMedia has already cleared the player and both
                // animations.
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        releaseMedia();
                        return true;
                    }
                });
                mMediaPlayer.prepareAsync();
                // mCurrentUrl is only updated once loading has begun, so it names the source the
                // current player was built for.
                mCurrentUrl = url;
            } catch (IllegalArgumentException e) {
                // On any setup failure the player is released, so onClick sees null and breaks
                // out. mCurrentUrl keeps its previous value.
                e.printStackTrace();
                releaseMedia();
            } catch (SecurityException e) {
                e.printStackTrace();
                releaseMedia();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                releaseMedia();
            } catch (IOException e) {
                e.printStackTrace();
                releaseMedia();
            }
        }
    }

    // Drops a player that failed to load, so the next tap builds a fresh one.
    private void releaseMedia() {
        // Both animations are reset because this method does not know which memo was playing.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mAnimationDrawableOwner.stop();
        mAnimationDrawableOwner.selectDrawable(0);
        mAnimationDrawableSa.stop();
        mAnimationDrawableSa.selectDrawable(0);
    }

    //判断音频地址，地址变化时重置播放器
    public void judgeUrl(String url) {
        // Traced cases: on the first tap the player is built; on the same URL it is rebuilt only
        // if it was released. On a different URL, for example tapping the owner memo after the Sa
        // memo, the old player is stopped, released and its animations reset before the owner
        // source is loaded.
        if (mCurrentUrl != null) {
            if (url.equals(mCurrentUrl)) {
                initMedia(mCurrentUrl);
            } else {
                if (mMediaPlayer == null) {
                    initMedia(url);
                } else {
                    // stop is only legal after preparation, so an unprepared player is released
                    // directly.
                    if (mPrepared) mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mAnimationDrawableOwner.stop();
                    mAnimationDrawableOwner.selectDrawable(0);
                    mAnimationDrawableSa.stop();
                    mAnimationDrawableSa.selectDrawable(0);
                    initMedia(url);
                }
            }
        } else {
            initMedia(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the screen goes away, stopping it first only
        // when it reached the prepared state.
        if (mMediaPlayer != null) {
            if (mPrepared) mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }

    /**
     * 将秒数格式化为 mm:ss
     */
    public String getDuration(int currentPosition) {
        // Example: 125 seconds gives minute 2 and second 5, so the result is "02:05". Minutes of
        // 100 or more print unpadded, so 6000 gives "100:00".
        long minute = currentPosition / 60;
        long second = currentPosition % 60;
        String s = (minute < 10 ? "0" : "") + minute + ":";
        if (second < 10) {
            s += "0";
        }
        return s + second;
    }

    @Override
    public void OnItemClick(View view, int position) {
        // The view id tells which grid was tapped, and position indexes that grid's URL list.
        switch (view.getId()) {
            case R.id.iv_inward :
                // Entries ending in "jpg" open in the photo viewer; anything else is treated as a
                // video in the form "url_suffix", and only the part before the last underscore is
                // played.
                if (inwardUrl.get(position).endsWith("jpg")) {
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file", inwardUrl.get(position));
                    startActivity(intent);
                } else {
                    String trimUrl = StringUtil.substringBeforeLast(inwardUrl.get(position), "_");
                    CommonsUtils.playVideo(this, trimUrl);
                }
                break;
            // Follows the same photo-or-video rule as the inward grid, using surfaceUrl.
            case R.id.iv_surface :
                if (surfaceUrl.get(position).endsWith("jpg")) {
                    Intent intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file", surfaceUrl.get(position));
                    startActivity(intent);
                } else {
                    String trimUrl = StringUtil.substringBeforeLast(surfaceUrl.get(position), "_");
                    CommonsUtils.playVideo(this, trimUrl);
                }
                break;
            // Valuables entries skip the extension check and always open in the photo viewer.
            case R.id.video_fashcade:
                Intent intent = new Intent(this, EventPhotoActivity.class);
                intent.putExtra("file", vipUrls.get(position));
                startActivity(intent);
                break;
        }

    }
}

/*
 * Shows a read-only summary of a vehicle check-in passed in through the launching Intent: plate,
 * owner, mileage, surface and interior media, project types, valuables, photos, remarks and two
 * voice clips. The Next button then forwards the same data to AutographActivity. onCreate reads
 * the extras into fields, fills the text views and builds one RecyclerView per list. The activity
 * is the click listener for the gallery, surface and inward adapters, and OnItemClick routes each
 * tap by view id to a photo screen or a video player. Each voice clip has its own player,
 * animation and flag, toggled between playing and idle by taps, completion or a reset helper.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.submission;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.business.consultant.previewtable.autograph.AutographActivity;
import com.caltaren.smartkitty.business.consultant.previewtable.gallery.PreViewGalleryAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.precious.PreciousAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.projectadapter.ProjectTypeAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.submission.preinwardadapter.PreInwardAdapter;
import com.caltaren.smartkitty.business.consultant.previewtable.submission.presurfaceadapter.PreSurfaceAdapter;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.intelligent.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smartkitty.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.StringUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ItemClickListener so that the adapters can report taps back here. OnItemClick uses
 * the position it receives as an index into the list that backs the tapped adapter.
 */
public class PreSubmissionActivity extends BaseActivity implements ItemClickListener {
    private TextView mCarNumber;
    private TextView mUserName;
    private TextView mMobile;
    private TextView mTime;
    private TextView mKilometer;

    private PreSurfaceAdapter mSurfaceAdapter;
    private PreInwardAdapter mInwardAdapter;
    private RecyclerView mSurfaceRecyclerView, mInwardRecyclerView;

    /**
     * These lists start empty but are replaced in onCreate by the lists from the Intent.
     * getStringArrayListExtra returns null when an extra is absent, so the fields can end up null.
     */
    private List<String> mDataSurface = new ArrayList<>();
    private List<String> mDataInward = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private List<String> mStrList = new ArrayList<>();
    private List<String> mData = new ArrayList<>();

    private RecyclerView mTypeRecyclerView;
    private ProjectTypeAdapter mProjectAdapter;
    private PreciousAdapter mPreciousAdapter;
    private RecyclerView mPreciousRecyclerView;
    private RecyclerView mRvpictureShow;
    private PreViewGalleryAdapter mGalleryAdapter1;
    private Button mNextButton;
    private TextView mSaRemark, mOwnerRemark, mEtMcustom;
    private TextView mateTime;

    private String mPlateNumber;

    private String mCarUserName;

    private String mCarMobile;

    private String mDate;

    private String mKilometre;

    private String mSurface;

    private String mInward;

    private String mSupply;

    private String mOwnerReplenish;

    private String mEstimateTime;

    private String mMcustom;

    /**
     * Static, so every call to getVideoThumbnail writes this one shared field, whichever instance
     * or caller makes the call.
     */
    private static Bitmap mBitmap;
    private ImageView saSpeech;
    private String mVioceUrl;
    private int mA;
    private String mVioceFile;
    private int mA1;
    private ImageView saSpeechs;
    private LinearLayout mLayout, mLayout1, mLayou, mLayou1;
    private TextView mSaTime;
    private TextView mSaTimes;
    /**
     * Playback toggles: 0 means the clip is idle and the next tap starts it; 1 means it is playing
     * and the next tap stops it. mFlag belongs to the owner clip and mFlag1 to the advisor clip.
     */
    private int mFlag = 0, mFlag1 = 0;
    private AnimationDrawable animationDrawable1 = new AnimationDrawable(), animationDrawable = new AnimationDrawable();

    /**
     * Created up front so the reset helpers and stop branches always have an object to call. Each
     * start tap replaces the player with a new one.
     */
    private MediaPlayer player = new MediaPlayer(), player1 = new MediaPlayer();
    private String currentTime;
    private String mHandPreCheckId;
    private String mMotorcycle_type;
    private TextView mCarType;

    /**
     * Left empty; all loading and view setup happens in onCreate.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_submission);

        // Extra keys must match what the caller puts in. The Next button sends most of these same
        // keys on to AutographActivity.
        Intent intent = getIntent();
        mPlateNumber = intent.getStringExtra("mPlateNumber");
        mCarUserName = intent.getStringExtra("mCarUserName");
        mCarMobile = intent.getStringExtra("mCarMobile");
        mDate = intent.getStringExtra("mDate");
        mKilometre = intent.getStringExtra("mKilometre");
        mDataSurface = intent.getStringArrayListExtra("mSurface");
        mDataInward = intent.getStringArrayListExtra("mInward");
        mSupply = intent.getStringExtra("mSupply");
        stringList = intent.getStringArrayListExtra("stringList");
        mOwnerReplenish = intent.getStringExtra("mOwnerRemark");
        mEstimateTime = intent.getStringExtra("mTime");
        mMcustom = intent.getStringExtra("mMcustom");
        mStrList = intent.getStringArrayListExtra("mStrList");
        mData = intent.getStringArrayListExtra("mData");
        mVioceUrl = intent.getStringExtra("mVioceUrl");
        mA = intent.getIntExtra("mA", mA);
        mVioceFile = intent.getStringExtra("mVioceFile");
        mA1 = intent.getIntExtra("mA1", mA1);
        // The value is fetched as a plain Object, so a missing extra becomes the text "null"
        // rather than a null reference.
        currentTime = String.valueOf(intent.getExtras().get("currentTime"));
        mHandPreCheckId = intent.getStringExtra("mHandPreCheckId");
        mMotorcycle_type = intent.getStringExtra("mMotorcycle_type");
        mCarNumber = (TextView) findViewById(R.id.plate_number);
        mCarNumber.setText(mPlateNumber);

        mUserName = (TextView) findViewById(R.id.car_owner_name);
        mUserName.setText(mCarUserName);
        mMobile = (TextView) findViewById(R.id.car_owner_phone);
        mMobile.setText(mCarMobile);

        mCarType = (TextView) findViewById(R.id.car_type);
        mCarType.setText(mMotorcycle_type);

        mTime = (TextView) findViewById(R.id.date);
        mTime.setText(mDate);

        mKilometer = (TextView) findViewById(R.id.tv_mileage);
        // The mileage shows only when the string parses to an int above zero; otherwise the view
        // keeps its layout text. For example, "120" displays as 120 followed by the kilometre
        // unit.
        if (!IsEmpty.string(mKilometre) && Integer.parseInt(mKilometre) > 0) {
            mKilometer.setText(mKilometre + "公里");
        }


        // Joins the part that StringUtil.substringBefore keeps ahead of "+" from each entry, with
        // commas, then cuts the final comma. Three entries therefore yield two commas. The joined
        // text is sent on as "mSurface", while the adapter still gets the full entries.
        if (!IsEmpty.list(mDataSurface)) {
            mSurface = "";
            for (int i = 0; i < mDataSurface.size(); i++) {
                mSurface += StringUtil.substringBefore(mDataSurface.get(i).toString(), "+");
                mSurface += ",";
            }
            if (mSurface.endsWith(",")) {
                mSurface = mSurface.substring(0, mSurface.length() - 1);
            }
            initSurface();
        }

        // Same joining as the surface list, stored in mInward and sent on as the "mInward" extra.
        if (!IsEmpty.list(mDataInward)) {
            mInward = "";
            for (int i = 0; i < mDataInward.size(); i++) {
                mInward += StringUtil.substringBefore(mDataInward.get(i).toString(), "+");
                mInward += ",";
            }
            if (mInward.endsWith(",")) {
                mInward = mInward.substring(0, mInward.length() - 1);
            }
            initInward();
        }

        mSaRemark = (TextView) findViewById(R.id.tv_saRemark);
        if (!IsEmpty.string(mSupply)) {
            mSaRemark.setVisibility(View.VISIBLE);
            mSaRemark.setText(mSupply);
        }

        // Two-column grid with auto-measure on and nested scrolling off, so the list grows to its
        // full height inside the enclosing scroll container.
        mTypeRecyclerView = (RecyclerView) findViewById(R.id.rv_project_type);
        mProjectAdapter = new ProjectTypeAdapter(stringList);
        mTypeRecyclerView.setNestedScrollingEnabled(false);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(PreSubmissionActivity.this,2);
        layoutManager.setAutoMeasureEnabled(true);
        mTypeRecyclerView.setLayoutManager(layoutManager);
        mTypeRecyclerView.setAdapter(mProjectAdapter);

        mOwnerRemark = (TextView) findViewById(R.id.tv_owner_remark);
        if (!IsEmpty.string(mOwnerReplenish)) {
            mOwnerRemark.setVisibility(View.VISIBLE);
            mOwnerRemark.setText(mOwnerReplenish);
        }

        mEtMcustom = (TextView) findViewById(R.id.tv_Project_Remark);
        if (!IsEmpty.string(mMcustom)) {
            mEtMcustom.setVisibility(View.VISIBLE);
            mEtMcustom.setText(mMcustom);
        }

        mateTime = (TextView) findViewById(R.id.forecast_car_time);
        if (!IsEmpty.string(mEstimateTime)) {
            mateTime.setVisibility(View.VISIBLE);
            mateTime.setText(mEstimateTime);
        }


        //贵重物品
        mPreciousRecyclerView = (RecyclerView) findViewById(R.id.rv_precious);
        // Nested scrolling is off so that the enclosing container scrolls instead of this list.
        mPreciousRecyclerView.setNestedScrollingEnabled(false);
        mPreciousRecyclerView.setLayoutManager(new LinearLayoutManager(PreSubmissionActivity.this));
        mPreciousAdapter = new PreciousAdapter(mStrList);
        mPreciousRecyclerView.setAdapter(mPreciousAdapter);
        //照片
        mRvpictureShow = (RecyclerView) findViewById(R.id.rv_picture_show);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(PreSubmissionActivity.this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mRvpictureShow.setLayoutManager(gridLayoutManager);
        mGalleryAdapter1 = new PreViewGalleryAdapter(mData);
        // Gallery taps come back to OnItemClick with the iv_gallery id, indexing mData.
        mGalleryAdapter1.setItemClickListener(this);
        mRvpictureShow.setAdapter(mGalleryAdapter1);

        //车主留言
        mLayout = (LinearLayout) findViewById(R.id.ll_sa_speech);
        mLayout1 = (LinearLayout) findViewById(R.id.ll_sa_singer);
        mSaTime = (TextView) findViewById(R.id.tv_sa_time);
        saSpeech = (ImageView) findViewById(R.id.im_saSpeech);

        // The owner voice views must be looked up before this call, since speechUpLoad1 uses
        // mLayout, mSaTime, saSpeech and mLayout1.
        if (!IsEmpty.string(mVioceUrl)) {
            speechUpLoad1();
        }

        // The click reads fields at tap time, so it sends whatever the views and fields hold at
        // that moment.
        mNextButton = (Button) findViewById(R.id.btn_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreSubmissionActivity.this, AutographActivity.class);
                intent.putExtra("mPlateNumber", mPlateNumber);
                intent.putExtra("mCarUserName", mCarUserName);
                intent.putExtra("mCarMobile", mCarMobile);
                intent.putExtra("mDate", mDate);
                intent.putExtra("mKilometre", mKilometre);
                intent.putExtra("mSurface", mSurface);
                intent.putExtra("mInward", mInward);
                intent.putExtra("mSupply", mSupply);
                intent.putExtra("mShuttleTime", currentTime);
                intent.putStringArrayListExtra("stringList", (ArrayList<String>) stringList);
                // Both values come from the TextViews, not from the original extras. When no
                // remark and no voice were given, this is the "无" placeholder set at the end of
                // onCreate.
                intent.putExtra("mOwnerRemark", String.valueOf(mOwnerRemark.getText()));
                intent.putExtra("mTime", String.valueOf(mateTime.getText()));
                intent.putExtra("mMcustom", mMcustom);
                intent.putStringArrayListExtra("mStrList", (ArrayList<String>) mStrList);
                intent.putStringArrayListExtra("mData", (ArrayList<String>) mData);
                intent.putExtra("mVioceUrl", mVioceUrl);
                intent.putExtra("mA", mA);
                intent.putExtra("mVioceFile", mVioceFile);
                intent.putExtra("mA1", mA1);
                intent.putExtra("mHandPreCheckId", mHandPreCheckId);
                intent.putExtra("mMotorcycle_type",mMotorcycle_type);
                // The received time goes on as "mShuttleTime", and "currentTime" is replaced with
                // a fresh local timestamp taken at the moment of the tap.
                intent.putExtra("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                startActivity(intent);
            }
        });


        //客服备注
        mLayou = (LinearLayout) findViewById(R.id.ll_sa_speech1);
        mLayou1 = (LinearLayout) findViewById(R.id.ll_sa_singer1);
        mSaTimes = (TextView) findViewById(R.id.tv_sa_time1);
        saSpeechs = (ImageView) findViewById(R.id.im_saSpeech1);

        // Runs after the advisor views are found, because speechUpLoad uses mLayou, mSaTimes,
        // saSpeechs and mLayou1.
        if (!IsEmpty.string(mVioceFile)) {
            speechUpLoad();
        }


        // Placed after both voice setups. The SA remark shows the placeholder only when there is
        // neither supply text nor an advisor voice file.
        if (IsEmpty.string(mSupply) && IsEmpty.string(mVioceFile)) {
            mSaRemark.setVisibility(View.VISIBLE);
            mSaRemark.setText("无");
        }
        // The owner remark shows the placeholder only when there is neither owner text nor an
        // owner voice URL.
        if (IsEmpty.string(mOwnerReplenish) && IsEmpty.string(mVioceUrl)) {
            mOwnerRemark.setVisibility(View.VISIBLE);
            mOwnerRemark.setText("无");
        }
    }

    /**
     * Left empty; component setup is done inline in onCreate.
     */
    @Override
    protected void initComponent() {

    }

    /**
     * Called only when mDataSurface is non-empty, so without surface data the pre_surface list
     * gets no adapter.
     */
    private void initSurface() {

        mSurfaceRecyclerView = (RecyclerView) findViewById(R.id.pre_surface);
        mSurfaceAdapter = new PreSurfaceAdapter(mDataSurface);
        mSurfaceRecyclerView.setNestedScrollingEnabled(false);
        mSurfaceAdapter.setItemClickListener(this);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(PreSubmissionActivity.this, 3);
        // Three-column grid with auto-measure turned off, unlike the project-type and photo grids.
        gridLayoutManager.setAutoMeasureEnabled(false);
        mSurfaceRecyclerView.setLayoutManager(gridLayoutManager);
        mSurfaceRecyclerView.setAdapter(mSurfaceAdapter);
    }

    /**
     * Mirrors initSurface for the interior list, reporting iv_inward taps to OnItemClick.
     */
    private void initInward() {
        mInwardRecyclerView = (RecyclerView) findViewById(R.id.pre_inward);
        mInwardAdapter = new PreInwardAdapter(mDataInward);
        mInwardRecyclerView.setNestedScrollingEnabled(false);
        mInwardAdapter.setItemClickListener(this);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(PreSubmissionActivity.this, 3);
        gridLayoutManager.setAutoMeasureEnabled(false);
        mInwardRecyclerView.setLayoutManager(gridLayoutManager);
        mInwardRecyclerView.setAdapter(mInwardAdapter);
    }

    public static Bitmap getVideoThumbnail(String videoPath) {
        // Cleared first, so if setDataSource throws IllegalArgumentException the method returns
        // null rather than an earlier thumbnail.
        mBitmap = null;

        // 获取视频的截图
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(videoPath, new HashMap<String, String>());
            // getFrameAtTime() with no time picks a representative frame chosen by the retriever.
            mBitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // release() declares IOException on API 29 and later.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mBitmap;
    }

    /**
     * 格式化时间
     */
    public static String timeParse(long duration) {
        String time = "";
        // Splits milliseconds into whole minutes and a remainder, then rounds the remainder to
        // seconds. For example, 125400 gives minute 2 and remainder 5400, which rounds to 5,
        // producing "02:05".
        long minute = duration / 60000;
        long second = duration % 60000;
        second = Math.round((float) second / 1000);
        // Pads to two digits only; minutes of 100 or more print with all their digits.
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }


    @Override
    public void OnItemClick(View view, int position) {
        // The adapters report the id of the clicked view, so that id alone decides which list the
        // position indexes.
        switch (view.getId()) {
            case R.id.iv_gallery:
                String file = mData.get(position);
                Intent intent4 = new Intent(PreSubmissionActivity.this, EventPhotoActivity.class);
                intent4.putExtra("file", file);
                startActivity(intent4);
                break;
            case R.id.iv_surface:
                String file1 = mDataSurface.get(position);
                // Entries ending in "jpg" open as photos; anything else is treated as video.
                if (file1.endsWith("jpg")) {
                    Intent intent = new Intent(PreSubmissionActivity.this, EventPhotoActivity.class);
                    intent.putExtra("file", file1);
                    startActivity(intent);
                } else {
                    // Drops everything from the last "_" on and plays the remaining path. For
                    // example, "x_y_z" plays "x_y".
                    String fsss = StringUtil.substringBeforeLast(file1, "_");
                    CommonsUtils.playVideo(PreSubmissionActivity.this, fsss);
                }
                break;
            case R.id.iv_inward:
                String file2 = mDataInward.get(position);
                if (file2.endsWith("jpg")) {
                    Intent intent1 = new Intent(PreSubmissionActivity.this, EventPhotoActivity.class);
                    intent1.putExtra("file", file2);
                    startActivity(intent1);
                } else {
                    String fsss = StringUtil.substringBeforeLast(file2, "_");
                    CommonsUtils.playVideo(PreSubmissionActivity.this, fsss);
                }
                break;
        }
    }

    private void speechUpLoad1() {
        mLayout.setVisibility(View.VISIBLE);
        // Shows the value of mA followed by two apostrophes. The bubble width comes from
        // CommonsUtils.getVoiceLineWight for that same value.
        mSaTime.setText(mA + "''");
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) saSpeech.getLayoutParams();
        linearParams.width = CommonsUtils.getVoiceLineWight(PreSubmissionActivity.this, mA);
        saSpeech.setLayoutParams(linearParams);
        saSpeech.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap builds a fresh player, swaps the background to the animated
                // drawable and starts it. prepare() is synchronous, so playback begins before this
                // handler returns.
                if (mFlag == 0) {
                    mFlag = 1;
                    player = new MediaPlayer();
                    mLayout1.setBackground(getResources().getDrawable(R.drawable.animation_signal_bar));
                    animationDrawable = (AnimationDrawable) mLayout1.getBackground();
                    animationDrawable.start();
                    try {
                        // On an IllegalStateException or IOException the catch blocks call
                        // resetOwnerVoice, which stops the animation, restores the idle background
                        // and clears the flag.
                        player.setDataSource(PreSubmissionActivity.this, Uri.parse(mVioceUrl));
                        player.prepare();
                        player.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        resetOwnerVoice();
                    } catch (IOException e) {
                        e.printStackTrace();
                        resetOwnerVoice();
                    }

                    // On natural end, the player passed in is released and the UI returns to idle.
                    // The next tap therefore creates a new player.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animationDrawable.stop();
                            mp.release();
                            mFlag = 0;
                            mLayout1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                        }
                    });
                } else {
                    // A tap while playing stops and releases the current player and nulls it. The
                    // following tap assigns a new instance before using it.
                    animationDrawable.stop();
                    mLayout1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                    player.stop();
                    player.release();
                    player = null;
                    mFlag = 0;
                }
            }
        });
    }

    /**
     * Returns the owner clip to idle after a playback error: stops the animation, restores the
     * static background, releases the player and sets mFlag to 0.
     */
    private void resetOwnerVoice() {
        animationDrawable.stop();
        mLayout1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
        player.release();
        mFlag = 0;
    }

    /**
     * Advisor counterpart of resetOwnerVoice, acting on animationDrawable1, mLayou1, player1 and
     * mFlag1.
     */
    private void resetAdvisorVoice() {
        animationDrawable1.stop();
        mLayou1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
        player1.release();
        mFlag1 = 0;
    }

    /**
     * Same toggle scheme as speechUpLoad1, but for the advisor clip in mVioceFile. It uses the mA1
     * value, the player1 player and the mFlag1 flag.
     */
    private void speechUpLoad() {
        mLayou.setVisibility(View.VISIBLE);
        mSaTimes.setText(mA1 + "''");
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) saSpeechs.getLayoutParams();
        linearParams.width = CommonsUtils.getVoiceLineWight(PreSubmissionActivity.this, mA1);
        saSpeechs.setLayoutParams(linearParams);
        saSpeechs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each start builds a new player1 and a new animation from the background, so the
                // stop branch and completion act on the current ones.
                if (mFlag1 == 0) {
                    mFlag1 = 1;
                    player1 = new MediaPlayer();
                    mLayou1.setBackground(getResources().getDrawable(R.drawable.animation_signal_bar));
                    animationDrawable1 = (AnimationDrawable) mLayou1.getBackground();
                    animationDrawable1.start();
                    try {
                        player1.setDataSource(PreSubmissionActivity.this, Uri.parse(mVioceFile));
                        player1.prepare();
                        player1.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        resetAdvisorVoice();
                    } catch (IOException e) {
                        e.printStackTrace();
                        resetAdvisorVoice();
                    }


                    player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animationDrawable1.stop();
                            mp.release();
                            mFlag1 = 0;
                            mLayou1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                        }
                    });
                } else {
                    // Stopping by tap mirrors the owner branch: stop and release player1, null it,
                    // and clear mFlag1 so the next tap starts again.
                    animationDrawable1.stop();
                    mLayou1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                    player1.stop();
                    player1.release();
                    player1 = null;
                    mFlag1 = 0;
                }
            }
        });
    }
}

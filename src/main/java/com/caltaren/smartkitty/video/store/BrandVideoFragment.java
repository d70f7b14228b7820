/*
 * Shows five brand entry tiles with their store counts and opens the store video screen for
 * whichever tile is tapped. onCreateView binds the tiles and labels, then requests the counts for
 * the current user. The request's success callback fills one count field per brand by matching
 * brand names, then rewrites the labels. A click looks the tapped brand up in the stored brand
 * list and passes its id and name as extras.
 */
package com.caltaren.smartkitty.video.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.interactors.video.usecase.BrandCase;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.common.BStoreBrandList;
import com.caltaren.smartkitty.data.model.video.storecount.BBrand;
import com.caltaren.smartkitty.data.model.video.storecount.BBrandList;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌视频
 */
public class BrandVideoFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout mEnterOne;
    private RelativeLayout mEnterTwo;
    private RelativeLayout mEnterThree;
    private RelativeLayout mEnterFour;
    private RelativeLayout mEnterFive;

    private TextView mBuick;
    private TextView mXFL;
    private TextView mKDLK;
    private TextView mCGF;
    private TextView mPXZX;
    /**
     * Each successful response is appended here and the list is never cleared, so the count loop
     * walks every entry received so far.
     */
    private ArrayList<BBrand> mBBrandList = new ArrayList<>();
    /**
     * Counts start at 0 and stay 0 for any brand missing from the response, which leaves that
     * brand's label unchanged.
     */
    private int mBuickCount;
    private int mXFLCount;
    private int mKDLKCount;
    private int mCGFCount;
    private int mPXZXCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_video, container, false);
        mEnterOne = (RelativeLayout)view.findViewById(R.id.rl_brand_video_one);
        mEnterOne.setOnClickListener(this);
        mEnterTwo = (RelativeLayout)view.findViewById(R.id.rl_brand_video_two);
        mEnterTwo.setOnClickListener(this);
        mEnterThree = (RelativeLayout)view.findViewById(R.id.rl_brand_video_three);
        mEnterThree.setOnClickListener(this);
        mEnterFour = (RelativeLayout)view.findViewById(R.id.rl_brand_video_four);
        mEnterFour.setOnClickListener(this);
        mEnterFive = (RelativeLayout)view.findViewById(R.id.rl_brand_video_five);
        mEnterFive.setOnClickListener(this);

        mBuick = (TextView) view.findViewById(R.id.tv_buick);
        mXFL = (TextView) view.findViewById(R.id.tv_xfl);
        mKDLK = (TextView) view.findViewById(R.id.tv_kdlk);
        mCGF = (TextView) view.findViewById(R.id.tv_cgf);
        mPXZX = (TextView) view.findViewById(R.id.tv_pxzx);

        // Must run after the labels are bound, because the success callback writes to them through
        // setBrandCount.
        getBrandCount();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Stays null if the clicked view matches none of the cases; then no stored name equals it,
        // and the activity starts without extras.
        String brandName = null;
        Intent intent = new Intent(getActivity(), StoreVideoActivity.class);
        // The list stored under the key "brand" is read on every click, and the TypeToken gives
        // the element type BStoreBrandList.
        List<BStoreBrandList> bstoreBrand = StorageMgr.get("brand",new TypeToken<List<BStoreBrandList>>(){}.getType());

        switch (v.getId()) {
            case R.id.rl_brand_video_one:
                brandName = getString(R.string.buick);
                break;
            case R.id.rl_brand_video_two:
                brandName = getString(R.string.chevrolet);
                break;
            case R.id.rl_brand_video_three:
                brandName = getString(R.string.cadillac);
                break;
            case R.id.rl_brand_video_four:
                brandName = getString(R.string.car_shop);
                break;
            case R.id.rl_brand_video_five:
                // A literal rather than a string resource; it must equal the stored brand name
                // exactly for the extras to be set.
                brandName = "培训中心";
                break;
        }

        // The loop does not break, so if two entries share a name, the last one's extras win. The
        // brandId is turned into a string by concatenation, so 12 becomes "12".
        for (int i=0;i<bstoreBrand.size();i++) {
            if(bstoreBrand.get(i).getBrandName().equals(brandName)) {
                intent.putExtra("brandId", ""+bstoreBrand.get(i).getBrandId());
                intent.putExtra("brandName", bstoreBrand.get(i).getBrandName());
            }
        }

        startActivity(intent);
    }

    /**
     * 获取各品牌门店个数
     */
    private void getBrandCount() {
        // The user id is sent as a string taken from the app's current user.
        String user_id = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
        new BrandCase(user_id).execute(new ParseSubscriber<BBrandList>() {
            @Override
            public void onSuccess(BBrandList brandList) {
                // An empty list skips all updates, leaving the counts and labels as they were.
                if (brandList.getOList().size() != 0) {
                    mBBrandList.addAll(brandList.getOList());
                    for (int i=0;i<mBBrandList.size();i++) {
                        // A string switch compares with equals; names outside the five cases are
                        // ignored, and a later entry with the same name overwrites the earlier
                        // count.
                        switch (mBBrandList.get(i).getName()) {
                            case "别克":
                                mBuickCount = mBBrandList.get(i).getStoreCount();
                                break;
                            case "雪佛兰":
                                mXFLCount = mBBrandList.get(i).getStoreCount();
                                break;
                            case "凯迪拉克":
                                mKDLKCount = mBBrandList.get(i).getStoreCount();
                                break;
                            case "车工坊":
                                mCGFCount = mBBrandList.get(i).getStoreCount();
                                break;
                            case "培训中心":
                                mPXZXCount = mBBrandList.get(i).getStoreCount();
                                break;
                        }


                    }
                    // Runs once after the loop, so the labels show the final value of each count.
                    setBrandCount();
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Only positive counts are written; for example, a count of 3 for 别克 gives "别克(3)", while 0
     * leaves the label untouched.
     */
    private void setBrandCount() {
        if (mBuickCount > 0) {
            mBuick.setText("别克" + "("+mBuickCount+")");
        }
        if (mXFLCount > 0) {
            mXFL.setText("雪佛兰" + "("+mXFLCount+")");
        }
        if (mKDLKCount > 0) {
            mKDLK.setText("凯迪拉克" + "("+mKDLKCount+")");
        }
        if (mCGFCount > 0) {
            mCGF.setText("车工坊" + "("+mCGFCount+")");
        }
        if (mPXZXCount > 0) {
            mPXZX.setText("培训中心" + "("+mPXZXCount+")");
        }

    }
}

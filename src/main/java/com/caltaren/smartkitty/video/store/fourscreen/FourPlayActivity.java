/*
 * Shows a store's cameras in a full-screen landscape pager, four to a page. onCreate reads the
 * store from the launching intent and the signed-in user's id, then splits the store's device list
 * into groups of four. Each group goes to a PlayFourFragment along with the store's phone numbers,
 * id and name. A last group of one, two or three devices goes to PlayOneFragment, PlayTwoFragment
 * or PlayThreeFragment, and BasePagerAdapter shows the pages in order.
 */
package com.caltaren.smartkitty.video.store.fourscreen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.model.video.BStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FourPlayActivity extends AppCompatActivity {
    private List<BDevice>  deviceList;
    private BStore         store;
    private ViewPager      mViewPager;
    private List<Fragment> fragments;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
        loadData(null);
    }

    /**
     * The window feature must be requested before setContentView, because Android refuses feature
     * requests once content has been added. The intent must carry a BStore under "store"; if it
     * does not, the cast or the getdList call fails.
     */
    protected void initComponent() {
        //去除系统自带的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_four_play);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        store = (BStore) getIntent().getExtras().get("store");
        deviceList = store.getdList();
        // Passed as a string to every page, where the fragments set it as each camera's owner.
        userId = String.valueOf(SmartKittyApp.getInstance().getUser_2().getId());
    }

    protected void loadData(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewpager_four_play);
        fragments = new ArrayList<>();
        // Moves forward one page at a time. With 10 devices, i is 0 and then 4 for two full pages.
        // At i = 8 only two devices remain, so the last page is a PlayTwoFragment holding devices
        // 8 and 9. An empty list produces no pages.
        for (int i = 0; i < deviceList.size(); i += 4) {
            // Because i is always a multiple of four, size % 4 equals the number of devices left
            // at this point. Taking the last one, two or three devices is therefore the same as
            // taking devices i through the end.
            if ((deviceList.size() - i) < 4) {
                if (deviceList.size() % 4 == 1) {
                    List<BDevice> list = new ArrayList<>();
                    list.add(deviceList.get(deviceList.size() - 1));
                    PlayOneFragment playfragment = new PlayOneFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", (Serializable) list);
                    bundle.putString("userID", userId);
                    bundle.putString("marketPhone", store.getSalesTel());
                    bundle.putString("afterPhone", store.getMarketTel());
                    bundle.putString("salePhone", store.getHaseeTel());
                    bundle.putString("mStoreId", store.getStoreId());
                    bundle.putString("storeName", store.getsName());
                    playfragment.setArguments(bundle);
                    fragments.add(playfragment);
                } else if (deviceList.size() % 4 == 2) {
                    List<BDevice> list = new ArrayList<>();
                    list.add(deviceList.get(deviceList.size() - 2));
                    list.add(deviceList.get(deviceList.size() - 1));
                    PlayTwoFragment playfragment = new PlayTwoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", (Serializable) list);
                    bundle.putString("userID", userId);
                    bundle.putString("marketPhone", store.getSalesTel());
                    bundle.putString("afterPhone", store.getMarketTel());
                    bundle.putString("salePhone", store.getHaseeTel());
                    bundle.putString("mStoreId", store.getStoreId());
                    bundle.putString("storeName", store.getsName());
                    playfragment.setArguments(bundle);
                    fragments.add(playfragment);
                } else {
                    List<BDevice> list = new ArrayList<>();
                    list.add(deviceList.get(deviceList.size() - 3));
                    list.add(deviceList.get(deviceList.size() - 2));
                    list.add(deviceList.get(deviceList.size() - 1));
                    PlayThreeFragment playfragment = new PlayThreeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", (Serializable) list);
                    bundle.putString("userID", userId);
                    bundle.putString("marketPhone", store.getSalesTel());
                    bundle.putString("afterPhone", store.getMarketTel());
                    bundle.putString("salePhone", store.getHaseeTel());
                    bundle.putString("mStoreId", store.getStoreId());
                    bundle.putString("storeName", store.getsName());
                    playfragment.setArguments(bundle);
                    fragments.add(playfragment);
                }
            } else {
                // A full group holds devices i to i + 3 in order, and PlayFourFragment maps them
                // to its four views in that same order.
                List<BDevice> list = new ArrayList<>();
                list.add(deviceList.get(i));
                list.add(deviceList.get(i + 1));
                list.add(deviceList.get(i + 2));
                list.add(deviceList.get(i + 3));
                PlayFourFragment playfragment = new PlayFourFragment();
                Bundle bundle = new Bundle();
                // These are the same keys and values the partial pages receive; only the order of
                // the puts differs.
                bundle.putString("marketPhone", store.getSalesTel());
                bundle.putString("afterPhone", store.getMarketTel());
                bundle.putString("salePhone", store.getHaseeTel());
                bundle.putString("mStoreId", store.getStoreId());
                bundle.putString("storeName", store.getsName());
                bundle.putSerializable("device", (Serializable) list);
                bundle.putString("userID", userId);
                playfragment.setArguments(bundle);
                fragments.add(playfragment);
            }
        }
        // The pager keeps fragments in list order, so page n starts at device 4n.
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
    }
}

/*
 * Shows three statistics pages in a ViewPager: car flow, passenger flow and event count. A
 * RadioGroup switches between them, and toolbar buttons open store and time-range pickers. When
 * the view is first built, the page fragments get a comma-separated store-id string and a start
 * and end time. These come from the user's saved store selection, or from all of the app's stores
 * if there is none. Results from the pickers update those fields, which the getters expose.
 */
package com.caltaren.smartkitty.business.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.common.timeselect.SelectTimeActivity;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.common.SUserSelectStore;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.NoScrollViewPager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BusinessFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
    private View rootView;

    private BasePagerAdapter adapter;
    /**
     * Created once in the constructor and filled only by initViewPager, which runs only on the
     * first onCreateView.
     */
    private List<Fragment> mFragmentList;

    private NoScrollViewPager mViewPager;
    private CustomBackToolbar mToolBar;
    private RadioGroup mRadioGroup;

    private String storeIds;
    private String startTime;
    private String endTime;

    public BusinessFragment()
    {
        mFragmentList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The built view is cached and returned on later calls, so the pages are not added to
        // mFragmentList a second time.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_business, container, false);
            mViewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager_business_fragment);
            mToolBar = (CustomBackToolbar) view.findViewById(R.id.toolbar_business_fragment);
            mToolBar.addOnClickListener(this);
            mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_business_fragment);
            mRadioGroup.setOnCheckedChangeListener(this);
            initStoreIds();
            rootView = view;
            return rootView;
        } else {
            return rootView;
        }
    }

    private void initStoreIds()
    {
        storeIds = "";

        // Saved selections for any users, read with a Gson TypeToken so the stored JSON comes back
        // as a typed list.
        List<SUserSelectStore> list = StorageMgr.get("user_store_select", new TypeToken<List<SUserSelectStore>>()
        {
        }.getType());

        SUserSelectStore selectStore = null;

        // the saved selection belonging to the logged-in user, if any
        if (!IsEmpty.list(list)) {
            for (int j = 0; j < list.size(); j++) {
                // The loop does not break, so if several entries share the login name, the last
                // one wins.
                if (list.get(j).getUserName().equals(SmartKittyApp.getInstance().getUser_2().getLoginName())) {
                    selectStore = list.get(j);
                }
            }
        }

        // Example: stores with ids 3, 7 and 9 give "3,7,9". The comma is left off after the last
        // id, and an empty store list gives "".
        if (selectStore == null) {
            for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
                storeIds = storeIds + SmartKittyApp.getInstance().getStoreList().get(i).getId();
                if (i != SmartKittyApp.getInstance().getStoreList().size() - 1) {
                    storeIds = storeIds + ",";
                }
            }
        } else {
            for (int i = 0; i < selectStore.getStoreIds().size(); i++) {
                storeIds = storeIds + selectStore.getStoreIds().get(i);
                if (i != selectStore.getStoreIds().size() - 1) {
                    storeIds = storeIds + ",";
                }
            }
        }

        // Both times are built from the current clock when the view is first created.
        startTime = DateUtil.createDate(System.currentTimeMillis(), 6);
        endTime = DateUtil.createDate(System.currentTimeMillis());
        initViewPager();
    }

    private void initViewPager()
    {
        // One Bundle is shared by all three pages. They receive the values as they stand now;
        // later changes reach them only through this fragment's getters.
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.storeIds), storeIds);
        bundle.putString(getString(R.string.startTime), startTime);
        bundle.putString(getString(R.string.endTime), endTime);
        Fragment carFlowFragment = new CarFlowFragment();
        Fragment passengerFlowFragment = new PassengerFlowFragment();
        Fragment eventCountFragment = new EventCountFragment();
        carFlowFragment.setArguments(bundle);
        passengerFlowFragment.setArguments(bundle);
        eventCountFragment.setArguments(bundle);
        mFragmentList.add(carFlowFragment);
        mFragmentList.add(passengerFlowFragment);
        mFragmentList.add(eventCountFragment);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        adapter = new BasePagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
    {
        // Indices follow the order of mFragmentList: 0 car flow, 1 passenger flow, 2 event count.
        // Passing false switches pages without animation.
        switch (checkedId) {
            case R.id.rb_car_flow:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_event_count:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.rb_passenger_flow:
                mViewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.iv_toolbar_left:
                Intent intent1 = new Intent(getActivity(), StoreSelectActivity.class);
                intent1.putExtra(getString(R.string.maxChoice), getString(R.string.zero));
                // Both pickers use request code 0, so onActivityResult tells them apart only by
                // result code.
                startActivityForResult(intent1, 0);
                break;
            case R.id.iv_toolbar_right:
                Intent intent2 = new Intent(getActivity(), SelectTimeActivity.class);
                startActivityForResult(intent2, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 5: time range selected, 1: stores selected
        switch (resultCode) {
            case 5:
                startTime = (String) data.getExtras().get(getString(R.string.startTime));
                endTime = (String) data.getExtras().get(getString(R.string.endTime));
                break;
            case 1:
                storeIds = "";
                // The picked stores come from a static getter on the picker, not from the result
                // Intent, and are joined with commas as in initStoreIds.
                ArrayList<BBelongStore> storeList = StoreSelectActivity.getStores();
                for (int i = 0; i < storeList.size(); i++) {
                    storeIds = storeIds + storeList.get(i).getId();
                    if (i != storeList.size() - 1) {
                        storeIds = storeIds + ",";
                    }
                }
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Returns the latest value, including changes from the pickers. The page fragments' arguments
     * keep the values from when they were created.
     */
    public String getStoreIds()
    {
        return storeIds;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }
}

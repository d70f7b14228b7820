/*
 * Hosts the event-management screen: three tab fragments in a pager, kept in step with a radio
 * group, plus three filter buttons for store, time range and event type. Each filter button opens
 * a picker for a result. onActivityResult stores the picked values in fields, and the fragments
 * read them through the four getters when they resume. The tab labels carry counts: loadData
 * resets them to zero, and a fragment pushes real totals back through setNumber once its request
 * succeeds.
 */
package com.caltaren.smartkitty.intelligent.event.eventlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.common.eventtype.EventTypeActivity;
import com.caltaren.smartkitty.common.storeselect.StoreSelectActivity;
import com.caltaren.smartkitty.common.timeselect.SelectTimeActivity;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.base.BasePagerAdapter;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.intelligent.event.eventlist.eventfragment.AllEventsFragment;
import com.caltaren.smartkitty.intelligent.event.eventlist.eventfragment.CreatedFragment;
import com.caltaren.smartkitty.intelligent.event.eventlist.eventfragment.PendingFragment;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EventListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private CustomBackToolbar mCustomBackToolbar;

    private NoScrollViewPager mViewPager;
    private RadioGroup mRadioGroup;

    private RadioButton mButtonPending;
    private RadioButton mButtonCreated;
    private RadioButton mButtonAll;

    private List<Fragment> mFragmentList = new ArrayList<>();

    private BasePagerAdapter adapter;

    private Button mStoreName;
    private Button mTime;
    private Button mType;

    private String mStore;

    /**
     * Store, time and type filters that the fragments read. Store and type stay null until a
     * picker returns. The time range starts from DateUtil values built from the current clock.
     */
    private String storeIds = null;//商店id
    private String startTime = DateUtil.createDate(System.currentTimeMillis(), 6);//开始时间
    private String endTime = DateUtil.createDate(System.currentTimeMillis());//结束时间
    private String sortIds = null;//类型

    /**
     * Stores chosen in the last store pick, taken from StoreSelectActivity after it returns.
     */
    private ArrayList<BBelongStore> checked = new ArrayList<>();

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_list);
        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.eventlist_toobar);
        mCustomBackToolbar.setTvMainTitleText("事件管理");

        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_event_list);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_eventlist);
        mButtonPending = (RadioButton) findViewById(R.id.rb_pending);
        mButtonCreated = (RadioButton) findViewById(R.id.rb_created);
        mButtonAll = (RadioButton) findViewById(R.id.rb_all_events);

        mRadioGroup.setOnCheckedChangeListener(this);

        mStoreName = (Button) findViewById(R.id.tv_eventlist_storename);
        mStoreName.setOnClickListener(this);
        mTime = (Button) findViewById(R.id.tv_eventlist_time);
        mTime.setOnClickListener(this);
        mType = (Button) findViewById(R.id.tv_eventlist_type);
        mType.setOnClickListener(this);

        initViewPager();
    }

    /**
     * Init mViewPager.
     */
    private void initViewPager() {
        mFragmentList.add(new PendingFragment());
        mFragmentList.add(new CreatedFragment());
        mFragmentList.add(new AllEventsFragment());
        adapter = new BasePagerAdapter(getSupportFragmentManager(),mFragmentList);

        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // A limit of 3 with only three pages keeps all three fragments attached instead of
        // dropping distant pages.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a page change onto the radio group. The resulting onCheckedChanged asks
                // for the page already shown, so the pager does not move again.
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.rb_pending);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rb_created);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.rb_all_events);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets all three tab labels to zero counts. It is called on resume and after each picker
     * result, before any fragment has fetched new totals.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        mButtonPending.setText("待处理("+0+")");
        mButtonCreated.setText("我创建的("+0+")");
        mButtonAll.setText("全部事件("+0+")");
    }

    /**
     * Called by AllEventsFragment after each successful load, with the pending, my-created and
     * all-events totals from the response, in that order.
     */
    public void setNumber(String actionCount,String actionCount1,String actionCount2) {
        mButtonPending.setText("待处理(" + actionCount + ")");
        mButtonCreated.setText("我创建的(" + actionCount1 + ")");
        mButtonAll.setText("全部事件(" + actionCount2 + ")");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Switches pages without animation. Indices 0, 1 and 2 match the order the fragments were
        // added in initViewPager.
        switch (checkedId) {
            case R.id.rb_pending:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_created:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_all_events:
                mViewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }

    public  String getStoreIds() {
        return storeIds;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSortIds() {
        return sortIds;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code the picker sets, not on requestCode: 5 carries a time
        // range, 8 event types and 1 a store selection. Any other code, including a cancelled
        // picker, leaves the filters unchanged.
        switch (resultCode) {
            //选择时间
            case 5:
                startTime = String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                String timeString = String.valueOf(data.getExtras().get("timeString"));
                mTime.setText(timeString);
                loadData(null);
                break;
            case 8:
                sortIds = String.valueOf(data.getExtras().get("sortIds"));
                String sortNames = String.valueOf(data.getExtras().get("sortNames"));
                // Names longer than four characters get a fixed multiple-types label; a
                // two-character name, for example, is shown as is.
                if(sortNames.length()>4){
                    mType.setText("已选多个事件类型");
                }else{
                    mType.setText(String.valueOf(data.getExtras().get("sortNames")));
                }
                loadData(null);
                break;
            case 1:
                // Reads the selection from a static getter on StoreSelectActivity rather than from
                // the result Intent.
                checked = StoreSelectActivity.getStores();
                storeIds = "";
                mStore = "";
                // Builds comma-joined id and name lists, then trims the trailing comma: ids 3 and
                // 7 give "3,7," and then "3,7". With no stores picked, both strings end up empty.
                for(int i=0;i<checked.size();i++){
                    storeIds += checked.get(i).getId();
                    storeIds += ",";
                    mStore += checked.get(i).getsName();
                    mStore +=",";
                }
                if (storeIds.endsWith(",")) {
                    storeIds = storeIds.substring(0, storeIds.length()-1);
                }
                if (mStore.endsWith(",")) {
                    mStore = mStore.substring(0, mStore.length()-1);
                }
                // More than one store shows a fixed label. One store shows its name, and none
                // leaves the button blank.
                if(checked.size()>1){
                    mStoreName.setText("已选多个门店");
                }else{
                    mStoreName.setText(mStore);
                }
                loadData(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The store picker gets maxChoice "0" and an mFlags marker. The time and type pickers
            // share request code 1, which onActivityResult never inspects.
            case R.id.tv_eventlist_storename:
                Intent intent = new Intent(this, StoreSelectActivity.class);
                intent.putExtra("maxChoice","0");
                intent.putExtra("mFlags","mFlags");
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_eventlist_time:
                startActivityForResult(new Intent(this,SelectTimeActivity.class),1);
                break;
            case R.id.tv_eventlist_type:
                startActivityForResult(new Intent(this,EventTypeActivity.class),1);
                break;
            default:
                break;
        }
    }

    /**
     * Zeroes the tab counts each time the screen returns. The real totals come back only when
     * AllEventsFragment's next request succeeds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData(null);
    }
}

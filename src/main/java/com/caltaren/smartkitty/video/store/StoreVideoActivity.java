/*
 * Shows one brand's stores as a list, each with its own camera grid, and narrows that list with
 * four filters: site, province, camera area and a search keyword. initComponent reads the brand
 * from the launching intent, builds the area popup at once and starts an asynchronous fetch that
 * later builds the site and province popups. Every filter change stores its value in a field, and
 * loadData sends all the current fields together in a new StoreListCase request. Store rows,
 * device cells and popup rows all report clicks back to this activity, which tells them apart by
 * view id. A phone popup sets currentPhone before callPhone dials it, possibly after a permission
 * request.
 */
package com.caltaren.smartkitty.video.store;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.video.usecase.SiteProvinceCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.StoreListCase;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.model.city.BCity;
import com.caltaren.smartkitty.data.model.common.BBrand;
import com.caltaren.smartkitty.data.model.video.BDevice;
import com.caltaren.smartkitty.data.model.video.BSiteProvinceResult;
import com.caltaren.smartkitty.data.model.video.BStore;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DisplayUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.video.store.camera.CameraActivity;
import com.caltaren.smartkitty.video.store.fourscreen.FourPlayActivity;
import com.caltaren.smartkitty.video.store.popupadapter.PoPupStoreSiteAdapter;
import com.caltaren.smartkitty.video.store.popupadapter.PopupStorePointAdapter;
import com.caltaren.smartkitty.video.store.popupadapter.PopupStoreProvinceAdapter;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreVideoActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, ItemClickDataListener<BDevice> {
    private TextView mProvince, mPoint, mSite;
    private RecyclerView mDevice;
    private PopupWindow mProvincePopup, mPointPopup, mSitePopup;
    private PoPupStoreSiteAdapter mSiteAdpter;
    private PopupStoreProvinceAdapter mProvinceAdapter;
    private PopupStorePointAdapter mPointAdapter;
    /**
     * Null until the first successful load, then the same instance is refilled in place; the
     * adapter keeps this reference, so it sees every refill.
     */
    private List<BStore> StoreList;
    private StoreVideoAdapter adapter;
    private List<String> mPointList;
    /**
     * Filled only from the first non-empty site result; the site popup row at index n maps to
     * entry n-1 here.
     */
    private List<BBrand> SiteList;
    /**
     * A null keyWord or dName sends no filter. currentPhone is the number last picked in the phone
     * popup and is read again once the permission result arrives.
     */
    private String brandId, keyWord, dName, brandName, currentPhone;
    private EditText mSearch;
    private Dialog progressDialog;
    private PopupWindow mPhone;
    private ImageView mPhoneClose;
    /**
     * Rebound on every showPhoneWindow call, so onClick always reads the popup that is currently
     * showing.
     */
    private TextView mSale, mMarket, mAfter;
    private List<BCity> provinceList;
    /**
     * provinceId and siteId stay null when no filter is applied, and that null is passed straight
     * to StoreListCase.
     */
    private String provinceId;
    private String siteId;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_store_video);
        // The intent must carry extras with a non-null brandId, because initPointPopup switches on
        // it and a switch on a null String throws NullPointerException.
        brandId = (String) getIntent().getExtras().get("brandId");
        brandName = (String) getIntent().getExtras().get("brandName");
        mSite = (TextView) findViewById(R.id.tv_store_video_site);
        mProvince = (TextView) findViewById(R.id.tv_store_video_province);
        mPoint = (TextView) findViewById(R.id.tv_store_video_point);
        mSite.setOnClickListener(this);
        mProvince.setOnClickListener(this);
        mPoint.setOnClickListener(this);
        mDevice = (RecyclerView) findViewById(R.id.rv_store_video_store);
        initSearch();
        // A null site fetches the sites and provinces for the whole brand; both popups stay null
        // until this returns.
        getSiteProvince(null);
        initPointPopup();
    }

    /**
     * 门店状态点位筛选
     */
    private void initPointPopup() {
        String[] point = null;
        // Each brand id has its own list of camera areas, and any unknown id falls back to the
        // same list as "1". Index 0 is always the "all" entry.
        switch (brandId) {
            case "1":
                point = new String[]{"全部", "门头区", "销售接待区", "展厅区", "中岛区", "客休区", "售后接待区", "预检区"};
                break;
            case "3":
                point = new String[]{"全部", "门头区", "销售接待区", "展厅区", "客休区", "售后接待区", "预检区", "交车区"};
                break;
            case "2":
                point = new String[]{"全部", "门头区", "销售接待区", "销售展厅区", "通道区", "客休区", "售后接待区", "预检区"};
                break;
            case "4":
                point = new String[]{"全部", "门头区", "预检区", "接待区", "收银区", "客休区", "收银区", "普通工位", "认证工位", "配件库"};
                break;
            default:
                point = new String[]{"全部", "门头区", "销售接待区", "展厅区", "中岛区", "客休区", "售后接待区", "预检区"};
                break;
        }
        // Popup row positions index straight into this fixed-size list in OnItemClick.
        mPointList = Arrays.asList(point);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView popupRecycler = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        popupRecycler.setLayoutManager(new LinearLayoutManager(this));
        mPointAdapter = new PopupStorePointAdapter(mPointList);
        mPointAdapter.setItemClickListener(this);
        popupRecycler.setAdapter(mPointAdapter);
        mPointPopup = new PopupWindow(this);
        mPointPopup.setContentView(view);
        mPointPopup.setHeight(DisplayUtil.dp2px(this, 180));
        // Fixed 180dp height and one third of the screen width.
        mPointPopup.setWidth(DisplayUtil.getWidth(this) / 3);
        mPointPopup.setOutsideTouchable(false);
        mPointPopup.setFocusable(true);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        adapter = new StoreVideoAdapter(StoreList);
        mDevice.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItemClickListener(this);
        adapter.setItemClickDataListener(this);
        mDevice.setAdapter(adapter);
    }

    /**
     * 关键字搜索
     */
    private void initSearch() {
        mSearch = (EditText) findViewById(R.id.et_store_video_search);
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    // A blank or whitespace-only entry becomes null, which clears the keyword
                    // filter. Otherwise the trimmed text is used.
                    keyWord = IsEmpty.string(mSearch.getText().toString().trim()) ? null : mSearch.getText().toString().trim();
                    loadData(null);
                }
                // Returning false lets the editor go on with its default handling of the action.
                return false;
            }
        });
    }

    /**
     * 初始化站点选择PopupWindow
     */
    private void initSitePoPup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView popupRecycler = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        popupRecycler.setLayoutManager(new LinearLayoutManager(this));
        mSiteAdpter = new PoPupStoreSiteAdapter(SiteList);
        mSiteAdpter.setItemClickListener(this);
        popupRecycler.setAdapter(mSiteAdpter);
        mSitePopup = new PopupWindow(this);
        mSitePopup.setContentView(view);
        // Gives 30dp per site, so 5 sites make a popup 150dp tall.
        mSitePopup.setHeight(DisplayUtil.dp2px(this, 30 * SiteList.size()));
        mSitePopup.setWidth(DisplayUtil.getWidth(this) / 3);
        mSitePopup.setOutsideTouchable(false);
        mSitePopup.setFocusable(true);
    }


    /**
     * 初始化省份PopupWindow
     */
    private void initPoPupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView popupRecycler = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        popupRecycler.setLayoutManager(new LinearLayoutManager(this));
        mProvinceAdapter = new PopupStoreProvinceAdapter(provinceList);
        mProvinceAdapter.setItemClickListener(this);
        popupRecycler.setAdapter(mProvinceAdapter);
        mProvincePopup = new PopupWindow(this);
        mProvincePopup.setContentView(view);
        // Uses one 30dp row per province plus one "all" row, up to 8 rows. For example, 3
        // provinces give 4 rows (120dp), and 10 provinces are cut to 8 rows (240dp), so the list
        // scrolls.
        int size=provinceList.size()>7?8:provinceList.size()+1;
        mProvincePopup.setHeight(DisplayUtil.dp2px(this, 30 * size));
        mProvincePopup.setWidth(DisplayUtil.getWidth(this) / 3);
        mProvincePopup.setOutsideTouchable(false);
        mProvincePopup.setFocusable(true);
    }

    /**
     * 软键盘隐藏
     */
    private void hideSoftInput() {
        //获得系统服务
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //输入法处于活动状态时切换软键盘
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 门店视频列表数据
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Runs both from the base class and after every filter change. A new loading dialog opens
        // each time and closes on either outcome.
        progressDialog = ProgressDialog.createLoadingDialog(this, getString(R.string.loading));
        // Sends the user id as a String, the brand, and whatever site, province, keyword and area
        // are set right now; the two literal null arguments send nothing.
        new StoreListCase(SmartKittyApp.getInstance().getUser_2().getId() + "", brandId, siteId, provinceId, null, keyWord, dName, null).execute(new ParseSubscriber<ArrayList<BStore>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ProgressDialog.closeDialog(progressDialog);
                CustomToast.showToast(StoreVideoActivity.this, getString(R.string.loadingError));
            }

            @Override
            public void onSuccess(ArrayList<BStore> stores) {
                // The first success builds the adapter around the new list. Later successes reuse
                // that adapter.
                if (StoreList == null) {
                    StoreList = new ArrayList<>();
                    StoreList.addAll(stores);
                    initRecyclerView();
                } else {
                    // Clearing and refilling the same list keeps the adapter's reference valid, so
                    // notifyDataSetChanged is enough.
                    StoreList.clear();
                    StoreList.addAll(stores);
                    adapter.notifyDataSetChanged();
                }
                ProgressDialog.closeDialog(progressDialog);
            }
        });
    }

    /**
     * 获取品牌下拉列表数据站点和省份
     */
    private void getSiteProvince(String siteName) {
        new SiteProvinceCase(brandId, siteName).execute(new ParseSubscriber<BSiteProvinceResult>() {
            @Override
            public void onSuccess(BSiteProvinceResult bSiteProvinceResult) {
                // Sites are filled only once. Later calls made with a site id refresh only the
                // provinces, and the province popup is rebuilt each time.
                if (IsEmpty.list(SiteList)) {
                    SiteList = bSiteProvinceResult.getoList();
                    initSitePoPup();
                }
                provinceList = bSiteProvinceResult.getrList();
                initPoPupWindow();
            }

            // Failures are ignored. The popups then stay null, and taps on the site and province
            // labels do nothing.
            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_video_province:
                // This popup exists only after getSiteProvince succeeds, so the null check stops a
                // crash on an early tap.
                if (mProvincePopup != null) {
                    mProvincePopup.showAsDropDown(mProvince, 0, DisplayUtil.dp2px(this, 1));
                }
                break;
            case R.id.tv_store_video_point:
                // No null check is needed here, because initPointPopup builds this popup
                // synchronously in initComponent.
                mPointPopup.showAsDropDown(mPoint, 0, DisplayUtil.dp2px(this, 1));
                break;
            case R.id.tv_store_video_site:
                if (mSitePopup != null) {
                    mSitePopup.showAsDropDown(mSite, 0, DisplayUtil.dp2px(this, 1));
                }
                break;
            // These ids belong to the phone popup views that showPhoneWindow wires to this
            // listener.
            case R.id.ll_popup_phone_close:
                mPhone.dismiss();
                break;
            case R.id.tv_popup_phone_sale:
                currentPhone = mSale.getText().toString();
                callPhone();
                break;
            case R.id.tv_popup_phone_market:
                currentPhone = mMarket.getText().toString();
                callPhone();
                break;
            case R.id.tv_popup_phone_after:
                currentPhone = mAfter.getText().toString();
                callPhone();
                break;
        }
    }

    /**
     * 门店列表项及弹窗选项点击
     */
    @Override
    public void OnItemClick(View view, int index) {
        // Store rows send the row index, and each popup sends its own row index; the view id
        // decides which list the index belongs to.
        switch (view.getId()) {
            case R.id.iv_item_store_phone:
                showPhoneWindow(StoreList.get(index).getSalesTel(), StoreList.get(index).getMarketTel(), StoreList.get(index).getHaseeTel());
                break;
            case R.id.iv_item_store_four:
                Intent intent = new Intent(this, FourPlayActivity.class);
                intent.putExtra("store", StoreList.get(index));
                startActivity(intent);
                break;
            case R.id.tv_popup_province_point:
                dName = mPointList.get(index);
                mPoint.setText(dName);
                // Picking the label that matches the all_task string clears the area filter. Any
                // other label is sent with its last character removed, so a three-character label
                // sends its first two characters. The label shown on screen stays complete.
                if (dName.equals(getString(R.string.all_task))) {
                    dName = null;
                } else {
                    dName = dName.substring(0, dName.length() - 1);
                }
                mPointPopup.dismiss();
                loadData(null);
                break;
            case R.id.tv_popup_site_video:
                // Row 0 of the site popup is "all", so the sites start at row 1, and row n maps to
                // SiteList entry n-1.
                if (index == 0) {
                    siteId = null;
                    mSite.setText(brandName+getString(R.string.all_task));
                } else {
                    siteId = String.valueOf(SiteList.get(index-1).getId());
                    mSite.setText(brandName+SiteList.get(index-1).getName());
                }
                // A new site clears the province filter, because the province list is about to be
                // fetched again for that site.
                provinceId = null;
                mProvince.setText(getString(R.string.province_select));
                mSitePopup.dismiss();
                loadData(null);
                // Sends the site id as the lookup argument; since SiteList is already filled, only
                // the province popup is rebuilt.
                getSiteProvince(siteId);
                break;
            case R.id.tv_popup_province_video:
                // The province popup puts "all" after the last province, so the index equal to the
                // list size means no province filter.
                if (index == provinceList.size()) {
                    provinceId = null;
                    mProvince.setText(getString(R.string.all_task));
                } else {
                    provinceId = String.valueOf(provinceList.get(index).getId());
                    mProvince.setText(provinceList.get(index).getRegName());
                }
                mProvincePopup.dismiss();
                loadData(null);
                break;
        }
    }

    /**
     * 呼叫电话
     */
    private void callPhone() {
        // Dials at once if CALL_PHONE is granted. If not, on API 23 and up it asks for the
        // permission with request code 1, and onRequestPermissionsResult finishes the call.
        boolean permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (permission) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhone)));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below API 23 without the permission, nothing happens.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        }
    }

    /**
     * 电话窗口
     */
    private void showPhoneWindow(String salePhone, String marketPhone, String afterPhone) {
        View phoneView = LayoutInflater.from(this).inflate(R.layout.popup_store_phone, null);
        mSale = (TextView) phoneView.findViewById(R.id.tv_popup_phone_sale);
        mMarket = (TextView) phoneView.findViewById(R.id.tv_popup_phone_market);
        mAfter = (TextView) phoneView.findViewById(R.id.tv_popup_phone_after);
        mPhoneClose = (ImageView) phoneView.findViewById(R.id.ll_popup_phone_close);
        mSale.setOnClickListener(this);
        mMarket.setOnClickListener(this);
        mAfter.setOnClickListener(this);
        // An empty number is shown as placeholder text instead.
        mSale.setText(IsEmpty.string(salePhone) ? "暂无" : salePhone);
        mMarket.setText(IsEmpty.string(marketPhone) ? "暂无" : marketPhone);
        mAfter.setText(IsEmpty.string(afterPhone) ? "暂无" : afterPhone);
        mPhoneClose.setOnClickListener(this);
        // Builds a new popup on every call, centred over the whole window.
        mPhone = new PopupWindow(this);
        mPhone.setContentView(phoneView);
        mPhone.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        mPhone.setOutsideTouchable(false);
        mPhone.setFocusable(true);
        mPhone.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 点击设备进入摄像头页面
     */
    @Override
    public void OnItemClick(View view, BDevice device) {
        Intent intent = new Intent(this, CameraActivity.class);
        // Finds the store whose device list contains this device, using equals through contains,
        // and copies that store's phones, name and id into the intent. The loop does not stop at
        // the first match, so the last matching store wins; with no match, only the device and
        // source are sent.
        for (int i = 0; i < StoreList.size(); i++) {
            if (StoreList.get(i).getdList().contains(device)) {
                intent.putExtra("salePhone", StoreList.get(i).getSalesTel());
                intent.putExtra("marketPhone", StoreList.get(i).getMarketTel());
                intent.putExtra("afterPhone", StoreList.get(i).getHaseeTel());
                intent.putExtra("storeName", StoreList.get(i).getsName());
                intent.putExtra("mStoreId", StoreList.get(i).getStoreId());
            }
        }
        intent.putExtra("device", device);
        intent.putExtra("source", "device");
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (permission) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhone)));
        } else {
            CustomToast.showToast(this, getString(R.string.phone_permission_denied));
        }
    }

}

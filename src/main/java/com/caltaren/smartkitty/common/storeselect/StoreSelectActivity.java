/*
 * Lets the user pick one or more stores from a list loaded once from the server. The list can be
 * narrowed by a name search and by cascading brand/site, province and city filters chosen in popup
 * windows. loadData fills TotalStoreList as the unfiltered source and StoreList as the shown
 * subset; every filter change goes through search, which rebuilds StoreList from TotalStoreList
 * and re-ticks saved stores. Picks collect in checked, capped by maxChoice with the oldest dropped
 * first. On confirm they are published through the static mStores for getStores() with result code
 * 1, or result code 0 when nothing is chosen. Unless the caller passes a non-empty mFlags extra,
 * filters and chosen store ids are kept per login name in StorageMgr under "user_store_select".
 */
package com.caltaren.smartkitty.common.storeselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.data.interactors.common.usecase.StoreListCase;
import com.caltaren.smartkitty.data.interactors.video.usecase.SiteProvinceCase;
import com.caltaren.smartkitty.data.listener.ItemClickListener;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.model.city.BCity;
import com.caltaren.smartkitty.data.model.city.BProvince;
import com.caltaren.smartkitty.data.model.common.BBrand;
import com.caltaren.smartkitty.data.model.common.BStoreBrandList;
import com.caltaren.smartkitty.data.model.common.BStoreListResult;
import com.caltaren.smartkitty.data.model.common.SUserSelectStore;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.data.model.video.BSiteProvinceResult;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.widget.CustomBackToolbar;
import com.caltaren.smartkitty.widget.CustomToast;
import com.caltaren.smartkitty.widget.SpacesItemDecoration;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description: 门店选择
 **/

public class StoreSelectActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private CustomBackToolbar mToolbar;
    /**
     * Set to a fixed marker only when the intent carries a non-empty "mFlags" extra; while it
     * stays empty, the saved selection is loaded in loadData and written back in save() on
     * confirm.
     */
    private String mFlags;
    /**
     * Upper bound on the size of checked; an extra of 0 becomes Integer.MAX_VALUE, which means
     * unlimited and also turns on the select-all toolbar button.
     */
    private int maxChoice;

    private TextView mSite, mProvince, mCity;
    private LinearLayout mSiteLl, mProvinceLl, mCityLl;

    private RecyclerView mStoreList;
    private StoreSelectAdapter mAdapter;

    private PopupProvinceAdapter mProvinceAdapter;
    private PopupCityAdapter mCityAdapter;

    /* popupWindow */
    private PopupWindow mBrandPopup;
    private PopupWindow mSitePopup;
    private PopupWindow mProvincePopup;
    private PopupWindow mCityPopup;
    private List<BBrand> SiteList;
    private PopupBrandAdapter mBrandAdpter;
    private PoPupSiteAdapter mSiteAdapter;

    private DisplayMetrics mMetrics;


    /**
     * Static so getStores() can hand the confirmed selection to the caller after this activity
     * finishes; on confirm it is assigned the checked list object itself.
     */
    private static ArrayList<BBelongStore> mStores = new ArrayList<>();
    private String name;//门店名称
    /**
     * Each filter id uses "-1" to mean no filter, and search skips any stage whose id is "-1".
     */
    private String brandId = "-1", branName = null;//门店所选任务ID
    private ImageView lastBrandView;
    /**
     * Adapter position of the brand row whose site popup is open, or -1 when none is expanded;
     * dealWithBrand toggles it and initSitePopup uses it for the popup's vertical offset.
     */
    private int lastBrandPosition = -1;
    private String siteId = "-1", siteName = null;//所选站点
    private String provinceId = "-1", provinceName = null;//所选省分站点
    private String cityId = "-1", cityName = null;//所选市级站点ID
    private List<BStoreBrandList> BrandList;
    private List<BCity> provinceList;
    private List<BProvince> country;
    private List<BCity> cityList;
    private List<BBelongStore> StoreList;
    /**
     * TotalStoreList is the full server list and is never filtered; StoreList is the displayed
     * subset that search clears and refills.
     */
    private List<BBelongStore> TotalStoreList;
    /**
     * Stores the user has ticked; it can hold stores hidden by the current filters, since
     * filtering never removes entries from it.
     */
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    private EditText mSearch;
    private SUserSelectStore selectStore;

    /**
     * Store ids from the current user's saved entry. search ticks visible stores whose ids are
     * here, and unticking a store removes its id so the next search does not tick it again.
     */
    private List<String> saveStoreIds;
    /**
     * Every user's saved entry as read by getSave, minus the current user's entry, which save()
     * appends again.
     */
    private ArrayList<SUserSelectStore> userSelectStores;
    private TextView mConfirm;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_store_select);

        mSite = (TextView) findViewById(R.id.tv_store_select_site);
        mSiteLl = (LinearLayout) findViewById(R.id.ll_store_select_site);

        mProvince = (TextView) findViewById(R.id.tv_store_select_province);
        mProvinceLl = (LinearLayout) findViewById(R.id.ll_store_select_province);

        mCity = (TextView) findViewById(R.id.tv_store_select_city);
        mCityLl = (LinearLayout) findViewById(R.id.ll_store_select_city);

        mStoreList = (RecyclerView) findViewById(R.id.rv_store_select);
        mConfirm = (TextView) findViewById(R.id.tv_store_select_confirm);

        setOnClick();

        mMetrics = getResources().getDisplayMetrics();

        // The max-choice extra is read as a String and parsed, so it must be present and numeric
        // or setup throws here.
        maxChoice = Integer.parseInt((String) getIntent().getExtras().get(getString(R.string.maxChoice)));
        if (!IsEmpty.string((String) getIntent().getExtras().get("mFlags"))) {
            mFlags = "mFlags";
        }
        // Example: an extra of "0" yields Integer.MAX_VALUE, so initToolbar (called after this
        // line) shows select-all; "3" keeps a limit of three picks.
        maxChoice = maxChoice == 0 ? Integer.MAX_VALUE : maxChoice;

        initSearch();

        initToolbar();

        // Country tree of provinces with their cities, used to find the cities of a chosen
        // province.
        country = SmartKittyApp.getInstance().getCityList();
    }

    private void setOnClick() {
        mSiteLl.setOnClickListener(this);
        mProvinceLl.setOnClickListener(this);
        mCityLl.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }


    private void initToolbar() {
        mToolbar = (CustomBackToolbar) findViewById(R.id.toolbar_store_select_activity);
        // Select-all only fits an unlimited selection, so the button is shown only when maxChoice
        // is Integer.MAX_VALUE.
        if (maxChoice == Integer.MAX_VALUE) {
            mToolbar.getmRightTv().setText(getString(R.string.all_select));
            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
            mToolbar.getmRightTv().setOnClickListener(this);
        }
    }

    private void initRecyclerView() {
        mAdapter = new StoreSelectAdapter(StoreList);
        mAdapter.setItemClickListener(this);
        mStoreList.setLayoutManager(new LinearLayoutManager(this));
        // Converts 20dp to pixels with rounding, e.g. density 1.5 gives 20*1.5+0.5 = 30.5,
        // truncated to 30 px.
        mStoreList.addItemDecoration(new SpacesItemDecoration((int) (20 * mMetrics.density + 0.5f), (int) (20 * mMetrics.density + 0.5f), 1, getResources().getColor(R.color.gray_white), true));
        mStoreList.setAdapter(mAdapter);
    }

    /*
    * 初始化搜索框
    * */
    private void initSearch() {
        mSearch = (EditText) findViewById(R.id.et_store_select_search);
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // The search key only hides the keyboard; returning false leaves further handling
                // to the platform. Filtering already runs on every keystroke in the watcher below.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                }
                return false;
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int after, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                StoreSelectActivity.this.name = charSequence.toString().trim();
                // TotalStoreList is null until loadData succeeds and search iterates it, so typing
                // before then only records the name.
                if (IsEmpty.list(TotalStoreList)) {
                    //===没有数据时什么都不做
                } else {//===执行搜索
                    search(name, brandId, siteId, provinceId, cityId);
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {

            }
        });
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {    //isActive若返回true，则表示输入法打开
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Every filter argument is null, so the whole store list with its brand and province data
        // is fetched once; all later filtering happens locally.
        new StoreListCase(null, null, null, null, null).execute(new ParseSubscriber<BStoreListResult>() {
            @Override
            public void onSuccess(final BStoreListResult result) {
                BrandList = result.getBrandList();
                provinceList = result.getPrivinceList();

                // Both lists are filled with the same stores: TotalStoreList stays complete while
                // StoreList is narrowed by search.
                TotalStoreList = new ArrayList<>();
                StoreList = new ArrayList<>();
                StoreList.addAll(result.getStoreList());
                TotalStoreList.addAll(result.getStoreList());

                // The adapter must exist before getSave runs, because getSave calls search, which
                // updates mAdapter.
                initRecyclerView();
                initPoPupWindow();

                if (IsEmpty.string(mFlags)) {
                    getSave();
                }

                // When the saved ids cover as many stores as are displayed, the toolbar already
                // offers to cancel the selection.
                if (saveStoreIds != null && saveStoreIds.size() == StoreList.size()) {
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_store_select_site://===选择分销品牌
                initBrandPopup();
                break;
            case R.id.ll_store_select_province://===选择省份
                if (mProvincePopup != null) {
                    // The province popup is built only after data loads, so taps before then do
                    // nothing; it opens 1dp below the label.
                    mProvincePopup.showAsDropDown(mProvince, 0, ((int) (1 * mMetrics.density)));
                }
                break;
            case R.id.ll_store_select_city://===市级站点
                // Cities depend on the chosen province, so the city popup opens only once a
                // province other than "all" is selected.
                if (!provinceId.equals("-1")) {
                    mCityPopup.showAsDropDown(mCity, 0, ((int) (1 * mMetrics.density)));
                } else {
                    CustomToast.showToast(this, getString(R.string.province_first));
                }
                break;
            case R.id.tv_toolbar_right:
                if (StoreList == null) {
                    break;
                }
                // Equal counts mean every shown store is ticked, so the button clears the
                // selection; otherwise it ticks every displayed store. Clearing also empties
                // saveStoreIds so the next search does not tick saved stores again.
                if (checked.size() == StoreList.size()) {//===取消全选
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    checked.clear();
                    if (saveStoreIds != null) {
                        saveStoreIds.clear();
                    }
                } else {//===全选
                    checked.clear();
                    checked.addAll(StoreList);
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                }
                mAdapter.setChecked(checked);
                break;

            case R.id.tv_store_select_confirm://===确定按钮
                Intent intent = new Intent();
                if (checked.size() != 0) {
                    mStores = checked;
                    // isAll is true only when the number chosen equals the size of the full
                    // unfiltered list: 5 ticked of 5 stores gives true, 5 ticked of 8 gives false.
                    if (checked.size() == TotalStoreList.size()) {
                        intent.putExtra("isAll", true);
                    } else {
                        intent.putExtra("isAll", false);
                    }
                    if (IsEmpty.string(mFlags)) {
                        save();
                    }
                    // Result code 1 tells the caller to read the selection through getStores();
                    // code 0 below means nothing was chosen.
                    setResult(1, intent);
                    finish();
                } else {
                    setResult(0);

                    // An empty confirmation stores the list that getSave left without the current
                    // user's entry, so only that user's saved selection is dropped.
                    if (IsEmpty.string(mFlags) && userSelectStores != null) {
                        StorageMgr.set("user_store_select", userSelectStores);
                    }

                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the last confirmed selection, or an empty list if none has been confirmed since the
     * class was loaded.
     */
    public static ArrayList<BBelongStore> getStores() {
        return mStores;
    }

    @Override
    public void OnItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.select_store_rl://===选择门店
                // Clicking a ticked store unticks it and drops its saved id; any other store is
                // added.
                if (checked.contains(StoreList.get(position))) {
                    checked.remove(StoreList.get(position));
                    if (saveStoreIds != null) {
                        saveStoreIds.remove(String.valueOf(StoreList.get(position).getId()));
                    }
                } else {
                    // At the limit the oldest pick is dropped first, e.g. with maxChoice 2 and
                    // picks A, B, clicking C leaves B, C.
                    if (checked.size() == maxChoice) {//===达到最大值
                        checked.remove(0);
                        checked.add(StoreList.get(position));
                    } else {
                        checked.add(StoreList.get(position));
                    }
                }

                mAdapter.setChecked(checked);
                // With a limit there is no select-all button, so its label is left alone.
                if (maxChoice != Integer.MAX_VALUE) {
                    return;
                }
                if (StoreList.size() == checked.size()) {
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                } else {
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                }
                break;
            case R.id.tv_popup_province_video://===选择省份
                // Row 0 of the province popup is the "all" entry, so real provinces sit at
                // position - 1.
                if (position == 0) {//===全部省
                    provinceName = getString(R.string.all_task);
                    provinceId = "-1";
                    mProvince.setText(getString(R.string.all_task));
                } else {
                    provinceId = String.valueOf(provinceList.get(position - 1).getId());
                    provinceName = provinceList.get(position - 1).getRegName();
                    mProvince.setText(provinceList.get(position - 1).getRegName());
                }

                //===重置市级站点
                mCity.setText(getString(R.string.city_select));
                cityId = "-1";
                cityName = null;
                // search runs before the city list is built, because setCityList reads the freshly
                // filtered StoreList to keep only cities that still have stores.
                search(name, brandId, siteId, provinceId, cityId);

                for (int i = 0; i < country.size(); i++) {
                    if (String.valueOf(country.get(i).getId()).equals(provinceId)) {
                        setCityList(country.get(i).getLevelTwo());//===设置所选省份的市数据
                    }
                }

                mProvincePopup.dismiss();
                break;
            case R.id.tv_popup_city_name://===市级站点
                // Row 0 of the city popup clears the city filter; other rows map to cityList at
                // position - 1.
                if (position == 0) {//===全部
                    cityId = "-1";
                    cityName = "全部";
                    mCity.setText(cityName);
                    mCityPopup.dismiss();
                    search(name, brandId, siteId, provinceId, cityId);
                } else {
                    cityId = String.valueOf(cityList.get(position - 1).getId());
                    cityName = cityList.get(position - 1).getRegName();
                    mCity.setText(cityList.get(position - 1).getRegName());
                    mCityPopup.dismiss();

                    search(name, brandId, siteId, provinceId, cityId);
                }
                break;

            case R.id.iv_popup_brand_iv:
                // Row 0 of the brand popup clears both brand and site filters and closes the
                // popup, leaving province and city as they are.
                if (position == 0) {//===全部任务    所属任务
                    branName = getString(R.string.all_task);
                    brandId = "-1";
                    siteId = "-1";
                    mSite.setText(getString(R.string.all_task));
                    mBrandPopup.dismiss();
                    search(name, brandId, siteId, provinceId, cityId);
                    return;
                }
                dealWithBrand(v, position);
                break;

            case R.id.tv_site_name:
                // Names are cleared first, so the brand lookup below leaves branName null if no
                // brand id matches.
                branName = null;
                siteName = null;
                if (position == 0) {
                    siteId = "-1";//===任务
                    // "All sites" of a brand takes the brand id from the first site's parent id,
                    // which assumes every site in SiteList shares one parent. A brand without
                    // sites gives the id of the expanded brand row instead.
                    brandId = IsEmpty.list(SiteList) ? String.valueOf(BrandList.get(lastBrandPosition - 1).getBrandId()) : SiteList.get(0).getParentId();//===所属品牌
                    siteName = getString(R.string.all_task);//===任务名称
                } else {
                    // A chosen site also fixes the brand filter, taken from the site's parent id.
                    siteId = String.valueOf(SiteList.get(position - 1).getId());
                    brandId = String.valueOf(SiteList.get(position - 1).getParentId());
                    siteName = SiteList.get(position - 1).getName();
                }
                // Finds the display name of the selected brand; if several brands share the id,
                // the last one wins.
                for (int i = 0; i < BrandList.size(); i++) {
                    if (BrandList.get(i).getBrandId().equals(brandId)) {
                        branName = BrandList.get(i).getBrandName();
                    }
                }
                // The label joins brand and site names with no separator; for the all-sites row
                // the site part is the all-task text.
                mSite.setText(branName + siteName);
                // Reloads the province list for the new brand and site from the server, sending a
                // site id of "-1" as null.
                getProvince(brandId, siteId.equals("-1") ? null : siteId);

                //===重置省份站点
                provinceName = null;
                cityName = null;
                provinceId = "-1";
                cityId = "-1";
                //===重置市级站点
                mProvince.setText(getString(R.string.province_select));
                mCity.setText(getString(R.string.city_select));
                // Both popups close, since the site popup sits as a non-focusable overlay beside
                // the brand popup.
                mBrandPopup.dismiss();
                mSitePopup.dismiss();
                search(name, brandId, siteId, provinceId, cityId);
                break;
            default:
                break;
        }
    }

    private void initBrandPopup() {
        // BrandList is set only when loadData succeeds; the popup is rebuilt on every tap.
        if (BrandList == null) {
            return;
        }
        float density = mMetrics.density;

        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBrandAdpter = new PopupBrandAdapter(BrandList);
        mBrandAdpter.setItemClickListener(this);
        recyclerView.setAdapter(mBrandAdpter);

        mBrandPopup = new PopupWindow(this);
        mBrandPopup.setContentView(view);
        // Height is 30dp per brand plus one row for "all", with no cap, e.g. 4 brands at density 2
        // give 5*30*2 = 300 px.
        mBrandPopup.setHeight(((int) ((BrandList.size() + 1) * 30 * density)));
        mBrandPopup.setWidth(mMetrics.widthPixels / 3);
        mBrandPopup.setOutsideTouchable(false);
        mBrandPopup.setFocusable(true);
        mBrandPopup.showAsDropDown(mSite, 0, ((int) (1 * mMetrics.density)));
    }

    private void initPoPupWindow() {
        float density = mMetrics.density;

        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mProvinceAdapter = new PopupProvinceAdapter(provinceList);
        mProvinceAdapter.setItemClickListener(this);
        recyclerView.setAdapter(mProvinceAdapter);

        mProvincePopup = new PopupWindow(this);
        mProvincePopup.setContentView(view);
        // Rows are capped at 8: 20 provinces at density 3 give 8*30*3 = 720 px, while 3 provinces
        // give 4 rows. This runs again whenever getProvince returns a new list.
        int num = provinceList.size() + 1 <= 8 ? provinceList.size() + 1 : 8;
        mProvincePopup.setHeight(((int) (num * 30 * density)));
        mProvincePopup.setWidth(mMetrics.widthPixels / 3);
        mProvincePopup.setOutsideTouchable(false);
        mProvincePopup.setFocusable(true);
    }

    private void dealWithBrand(View v, int position) {
        // First expansion: marks the row with the open triangle, remembers it and shows that
        // brand's sites. Brand positions are offset by one for the "all" row.
        if (lastBrandPosition == -1) {
            ((ImageView) v).setBackground(getResources().getDrawable(R.drawable.sp_triangle_1));
            lastBrandPosition = position;
            lastBrandView = (ImageView) v;

            SiteList = BrandList.get(position - 1).getSiteList();

            initSitePopup();
            // search reuses the current filter ids; brandId only changes when a site row is
            // chosen.
            search(name, brandId, siteId, provinceId, cityId);
        } else if (lastBrandPosition == position) {
            ((ImageView) v).setBackground(getResources().getDrawable(R.drawable.sp_triangle_2));
            // Tapping the expanded brand again only flips its icon back; the site popup is not
            // dismissed here.
            lastBrandPosition = -1;
        } else {
            // Switching brands resets the icon of the previously expanded row before marking the
            // new one.
            lastBrandView.setBackground(getResources().getDrawable(R.drawable.sp_triangle_2));
            ((ImageView) v).setBackground(getResources().getDrawable(R.drawable.sp_triangle_1));
            lastBrandPosition = position;
            lastBrandView = (ImageView) v;

            SiteList = BrandList.get(position - 1).getSiteList();

            initSitePopup();
            search(name, brandId, siteId, provinceId, cityId);
        }
    }

    private void initSitePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSiteAdapter = new PoPupSiteAdapter(SiteList);
        mSiteAdapter.setItemClickListener(this);
        recyclerView.setAdapter(mSiteAdapter);

        mSitePopup = new PopupWindow(this);
        mSitePopup.setContentView(view);
        // Uses the same 8-row cap as the province popup, with one extra row for all sites.
        int num = SiteList.size() + 1 <= 8 ? SiteList.size() + 1 : 8;
        mSitePopup.setHeight(((int) (num * 30 * mMetrics.density)));
        mSitePopup.setWidth(mMetrics.widthPixels / 5);
        mSitePopup.setOutsideTouchable(true);
        // The popup is not focusable and closes on an outside touch, so the brand popup beside it
        // stays usable.
        mSitePopup.setFocusable(false);
        // Drops the popup one 30dp row per brand position below the province label so it lines up
        // with the expanded brand, e.g. position 2 at density 2 gives 3*30*2 = 180 px.
        mSitePopup.showAsDropDown(mProvince, 0, ((int) (1 * 30 * mMetrics.density * (lastBrandPosition + 1))));
    }

    private void initCityPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCityAdapter = new PopupCityAdapter(cityList);
        mCityAdapter.setItemClickListener(this);
        recyclerView.setAdapter(mCityAdapter);

        mCityPopup = new PopupWindow(this);
        mCityPopup.setContentView(view);
        // No row is added for the "all" entry here, so 10 cities give a height of 8 rows and 3
        // cities give 3.
        int num = cityList.size() <= 8 ? cityList.size() : 8;
        mCityPopup.setHeight(((int) (num * 30 * mMetrics.density)));
        mCityPopup.setWidth(mMetrics.widthPixels / 3);
        mCityPopup.setOutsideTouchable(false);
        mCityPopup.setFocusable(true);
    }

    /**
     * Applies five filters in order: name, brand, site, province, city. Each stage reads the
     * previous stage's output, so a store is shown only if it passes all of them.
     */
    public void search(String name, String brandId, String siteId, String provinceId, String cityId) {
        List<BBelongStore> matchList = new ArrayList<>();
        List<BBelongStore> brandList = new ArrayList<>();
        List<BBelongStore> siteList = new ArrayList<>();
        List<BBelongStore> privinceList = new ArrayList<>();
        List<BBelongStore> remarkList = new ArrayList<>();

        if (!IsEmpty.string(name)) {//===根据不同的条件进行筛选
            // Pattern.quote makes the typed text literal, so characters like "." or "(" match
            // themselves; find() accepts the text anywhere in the store name.
            Pattern pattern = Pattern.compile(Pattern.quote(name));
            for (BBelongStore simpleStore : TotalStoreList) {
                Matcher matcher = pattern.matcher(simpleStore.getsName());
                if (matcher.find()) {
                    matchList.add(simpleStore);
                }
            }
        } else {
            matchList.addAll(TotalStoreList);
        }

        if (!brandId.equals("-1")) {//筛分销任务
            for (BBelongStore simpleStore : matchList) {
                if (brandId.equals(String.valueOf(simpleStore.getBrandId()))) {
                    brandList.add(simpleStore);
                }
            }
        } else {
            brandList.addAll(matchList);
        }

        if (!siteId.equals("-1")) {//===筛所属站点
            for (BBelongStore simpleStore : brandList) {
                if (siteId.equals(String.valueOf(simpleStore.getSiteId()))) {
                    siteList.add(simpleStore);
                }
            }
        } else {
            siteList.addAll(brandList);
        }

        if (!provinceId.equals("-1")) {//===筛所属省份
            for (BBelongStore simpleStore : siteList) {
                if (provinceId.equals(String.valueOf(simpleStore.getPrivinceId()))) {
                    privinceList.add(simpleStore);
                }
            }
        } else {
            privinceList.addAll(siteList);
        }

        if (!cityId.equals("-1")) {//===城市站点
            for (BBelongStore simpleStore : privinceList) {
                if (cityId.equals(String.valueOf(simpleStore.getCityId()))) {
                    remarkList.add(simpleStore);
                }
            }
        } else {
            remarkList.addAll(privinceList);
        }

        // StoreList is cleared and refilled rather than reassigned, keeping the same list object
        // that initRecyclerView handed to StoreSelectAdapter.
        StoreList.clear();
        StoreList.addAll(remarkList);

        // Ticks visible stores whose ids were saved, skipping any already in checked so none is
        // added twice.
        if (!IsEmpty.list(saveStoreIds)) {//===初始化已选门店
            for (int i = 0; i < StoreList.size(); i++) {
                if (saveStoreIds.contains(String.valueOf(StoreList.get(i).getId()))
                        && !checked.contains(StoreList.get(i))) {
                    checked.add(StoreList.get(i));
                }
            }
            mAdapter.setChecked(checked);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs asynchronously; on success the province popup is rebuilt, and on failure the old
     * province list stays.
     */
    private void getProvince(String brandId, String siteId) {
        new SiteProvinceCase(brandId, siteId).execute(new ParseSubscriber<BSiteProvinceResult>() {
            @Override
            public void onSuccess(BSiteProvinceResult result) {
                provinceList = result.getrList();
                initPoPupWindow();
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Relies on getSave having set selectStore, and both run only while mFlags is empty. Names are
     * overwritten only when non-empty, so an earlier saved name survives a cleared filter, while
     * ids are always written.
     */
    private void save() {
        if (!IsEmpty.string(branName)) {
            selectStore.setBrandName(branName);
        }

        if (!IsEmpty.string(siteName)) {
            selectStore.setSiteName(siteName);
        }

        if (!IsEmpty.string(provinceName)) {
            selectStore.setProvinceName(provinceName);
        }

        if (!IsEmpty.string(cityName)) {
            selectStore.setCityName(cityName);
        }
        selectStore.setBrandId(brandId);
        selectStore.setSiteId(siteId);
        selectStore.setProvinceId(provinceId);
        selectStore.setCityId(cityId);

        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < checked.size(); i++) {
            ids.add(String.valueOf(checked.get(i).getId()));
        }
        selectStore.setStoreIds(ids);

        // getSave removed this user's previous entry, so appending keeps one entry per login name.
        if (IsEmpty.list(userSelectStores)) {
            userSelectStores = new ArrayList<>();
            userSelectStores.add(selectStore);
        } else {
            userSelectStores.add(selectStore);
        }

        StorageMgr.set("user_store_select", userSelectStores);
    }

    private void getSave() {

        // Reads every user's saved entry; entries are matched to the current user by login name.
        userSelectStores = StorageMgr.get("user_store_select", new TypeToken<List<SUserSelectStore>>() {
        }.getType());

        if (!IsEmpty.list(userSelectStores)) {
            for (SUserSelectStore selectStore : userSelectStores) {
                // If several entries share the login name, the last one wins.
                if (selectStore.getUserName().equals(SmartKittyApp.getInstance().getUser_2().getLoginName())) {
                    this.selectStore = selectStore;
                }
            }
        }

        if (selectStore == null) {
            selectStore = new SUserSelectStore();
            selectStore.setUserName(SmartKittyApp.getInstance().getUser_2().getLoginName());
        } else {
            saveStoreIds = selectStore.getStoreIds();
            // The user's entry is taken out of the list, so save() or an empty confirm writes the
            // list without a stale copy of it.
            userSelectStores.remove(selectStore);
            brandId = selectStore.getBrandId();
            siteId = selectStore.getSiteId();
            provinceId = selectStore.getProvinceId();
            cityId = selectStore.getCityId();

            mSite.setText(IsEmpty.string(selectStore.getBrandName()) ? getString(R.string.site_select) : (selectStore.getBrandName() + selectStore.getSiteName()));
            mProvince.setText(IsEmpty.string(selectStore.getProvinceName()) ? getString(R.string.province_select) : selectStore.getProvinceName());
            mCity.setText(IsEmpty.string(selectStore.getCityName()) ? getString(R.string.city_select) : selectStore.getCityName());

            // The restored filters are applied with no name, so the name stage is skipped; this
            // pass also ticks the saved stores.
            search(null, brandId, siteId, provinceId, cityId);
            // Fetches provinces for the restored brand and site, sending "-1" as null.
            getProvince(selectStore.getBrandId().equals("-1") ? null : selectStore.getBrandId(), !selectStore.getSiteId().equals("-1") ? selectStore.getSiteId() : null);


            if (!provinceId.equals("-1")) {
                for (int i = 0; i < country.size(); i++) {
                    if (String.valueOf(country.get(i).getId()).equals(provinceId)) {
                        setCityList(country.get(i).getLevelTwo());//===设置所选省份的市数据
                    }
                }
            }
        }
    }

    private void setCityList(List<BCity> cities) {
        // The list is created once and reused, and it is cleared on each call.
        if (IsEmpty.list(cityList)) {
            cityList = new ArrayList<>();
        }
        cityList.clear();
        // Keeps only cities that have at least one displayed store, in the order those stores
        // appear and without duplicates, e.g. stores in cities 5, 7, 5 give cities 5 and 7.
        for (int i = 0; i < StoreList.size(); i++) {
            for (int j = 0; j < cities.size(); j++) {
                if (String.valueOf(StoreList.get(i).getCityId()).equals(String.valueOf(cities.get(j).getId()))) {
                    if (!cityList.contains(cities.get(j))) {
                        cityList.add(cities.get(j));
                    }
                }
            }
        }
        // The city popup is rebuilt so its rows and height match the new list.
        initCityPopup();//===重新设置市数据
    }
}

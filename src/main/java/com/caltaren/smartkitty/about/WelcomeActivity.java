/*
 * Launch screen that shows a one-page splash, asks for runtime permissions, loads app
 * configuration and then routes to the home or login screen. On Android M and later, initComponent
 * goes through requestPermission; that path, its result callback and the older-device branch all
 * lead to initAppInfo. initAppInfo refreshes the city list and the brand-to-site table in
 * StorageMgr, then calls start. start either fetches the logged-in user's store list and opens
 * HomeActivity, or opens LoginActiviy. loadData separately records deep-link query parameters in
 * storage, and each request failure shows an error dialog that closes the activity on confirm.
 */
package com.caltaren.smartkitty.about;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smartkitty.HomeActivity;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.SmartKittyApp;
import com.caltaren.smartkitty.about.login.LoginActiviy;
import com.caltaren.smartkitty.data.base.BaseNoCheckActivity;
import com.caltaren.smartkitty.data.interactors.common.usecase.AppInfoCase;
import com.caltaren.smartkitty.data.interactors.login.usecase.LoginInfoCase;
import com.caltaren.smartkitty.data.mgr.StorageMgr;
import com.caltaren.smartkitty.data.mgr.TokenMgr;
import com.caltaren.smartkitty.data.model.common.BAppInfoResult;
import com.caltaren.smartkitty.data.model.common.BBrand;
import com.caltaren.smartkitty.data.model.common.BStoreBrandList;
import com.caltaren.smartkitty.data.model.login.BLoginInfoResult;
import com.caltaren.smartkitty.data.model.login.BUserInfo;
import com.caltaren.smartkitty.data.network.subscriber.ParseSubscriber;
import com.caltaren.smartkitty.utils.DialogUtil;
import com.caltaren.smartkitty.utils.FileUtil;
import com.caltaren.smartkitty.utils.IsEmpty;
import com.caltaren.smartkitty.utils.RomUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseNoCheckActivity{
    /**
     * Holds one drawable, so the splash pager has a single page.
     */
    public static final int[] SPLARSH = {R.drawable.white_shapes};
    @Override
     protected void initComponent() {
        setContentView(R.layout.activity_welcome);
        ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(new MyAdapter());
        //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permissions exist only from API 23, so older devices go straight to loading app
        // info.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) requestPermission();
        else initAppInfo();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The three deep-link keys are cleared first, so values from an earlier launch do not
        // survive when this launch has no data Uri.
        StorageMgr.set("schoolOnLine_brand_name",null);
        StorageMgr.set("schoolOnLine_brand_id",null);
        StorageMgr.set("from_schoolOnLine",null);
        Uri uri = getIntent().getData();
        if(uri!=null){
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            // Example: a Uri whose query is name=X&id=7 stores X and "7" and marks the launch as
            // from_school_on_line. The scheme, host and path are only logged.
            String name = uri.getQueryParameter("name");
            String id = uri.getQueryParameter("id");
            StorageMgr.set("schoolOnLine_brand_name",name);
            StorageMgr.set("schoolOnLine_brand_id",id);
            StorageMgr.set("from_schoolOnLine","from_school_on_line");
            Log.d("snow",scheme+"..."+host+"......"+path+"..."+query+"==name==="+name+"   id: "+id);
        }
    }

    class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return SPLARSH.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            // Each page is a bare ImageView with the drawable as its background. It is added to
            // the container before being returned as the page key.
            iv.setBackgroundResource(SPLARSH[position]);
            container.addView(iv);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view itself is the page key returned by instantiateItem, hence the identity
            // comparison.
            return view==object;
        }
    }

    private void initAppInfo() {
        new AppInfoCase().execute(new ParseSubscriber<BAppInfoResult>() {
            @Override
            public void onSuccess(BAppInfoResult bAppInfoResult) {
                //判断是否助更新cityList
                if (StorageMgr.get("versionCode")==null||!StorageMgr.get("versionCode").equals(bAppInfoResult.getVersion()))
                {
                    // This branch runs when no version is stored yet or the stored version differs
                    // from the server's: the city list is rebuilt from the response and written to
                    // city.json. Otherwise the file saved by an earlier run is read back, so
                    // city.json must exist whenever versionCode is stored.
                    SmartKittyApp.getInstance().setCityList(FileUtil.getCity((bAppInfoResult.getAList())));
                    FileUtil.writeFile("city.json",FileUtil.getCity(bAppInfoResult.getAList()));
                }
                else //不更新，取本地的city.json文件
                    SmartKittyApp.getInstance().setCityList(FileUtil.getCity("city.json"));
                // The version is stored only after city.json has been handled, so if this callback
                // stops before this line, the next launch rebuilds the file.
                StorageMgr.set("versionCode",bAppInfoResult.getVersion());
                StorageMgr.set("versionForce",Integer.valueOf(bAppInfoResult.getShowBox()));
                //品牌本地取出来数据：
                List<BStoreBrandList> bStoreBrandLists = new ArrayList<>();
                //添加品牌
                for (int i = 0; i < bAppInfoResult.getBList().size(); i++) {
                    // Only entries flagged "1" become brand headers; every entry is then checked
                    // as a possible site under one of them.
                    if (bAppInfoResult.getBList().get(i).getIsBrand().equals("1")){
                        BStoreBrandList bStoreBrandList = new BStoreBrandList();
                        bStoreBrandList.setBrandId(bAppInfoResult.getBList().get(i).getId());
                        bStoreBrandList.setBrandName(bAppInfoResult.getBList().get(i).getName());
                        bStoreBrandLists.add(bStoreBrandList);
                    }
                }
                //把品牌和商场对应上------>遍历品牌
                for (int i = 0; i < bStoreBrandLists.size(); i++) {
                    //遍历品牌下对应的商场
                    List<BBrand> brandList = new ArrayList<>();
                    // Each brand scans the whole list, so the cost is brands times entries.
                    // Example: entries A (id "1", isBrand "1"), B (parentId "1") and C (parentId
                    // "2") give one brand, A, whose site list is just B.
                    for (int j = 0; j < bAppInfoResult.getBList().size(); j++) {
                        if (bStoreBrandLists.get(i).getBrandId().equals(bAppInfoResult.getBList().get(j).getParentId())){
                            brandList.add(bAppInfoResult.getBList().get(j));
                        }
                    }
                    //压入list 中
                    bStoreBrandLists.get(i).setSiteList(brandList);
                }
                // start runs only after the brand table is stored, so the next screens can read
                // it.
                StorageMgr.set("brand",bStoreBrandLists);
                start();

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                showErrorAndFinish(e);
            }
        });
    }

    @TargetApi(23)
    private void requestPermission() {
           // Permissions are requested only when RomUtils.isMIUI() returns an empty string. Any
           // non-empty result skips the request and loads app info directly.
           if (IsEmpty.string(RomUtils.isMIUI())){
               List<String> permissions = new ArrayList<>();
               //1.请求唤醒锁权限
               int checkWAKE_LOCK = checkSelfPermission(Manifest.permission.WAKE_LOCK);
               if (checkWAKE_LOCK != PackageManager.PERMISSION_GRANTED)
                   permissions.add(Manifest.permission.WAKE_LOCK);
               //2.请求修改音频配置
               int checkAudioSet = checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS);
               if (checkAudioSet != PackageManager.PERMISSION_GRANTED)
                   permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
               //3.请求打电话权限
               int checkCallPhone = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
               if (checkCallPhone != PackageManager.PERMISSION_GRANTED)
                   permissions.add(Manifest.permission.CALL_PHONE);
               //4.请求外部读写权限
               int checkSDWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
               if (checkSDWrite != PackageManager.PERMISSION_GRANTED)
                   permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
               //5.请求录音权限
               int checkRecord=ActivityCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO);
               if (checkRecord!=PackageManager.PERMISSION_GRANTED)
                   permissions.add(Manifest.permission.RECORD_AUDIO);
               //6.请求摄相机权限
               int checkCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
               if (checkCamera!=PackageManager.PERMISSION_GRANTED)
                   permissions.add(Manifest.permission.CAMERA);
               // When everything is already granted, no dialog appears, so initAppInfo is called
               // here instead of from the result callback.
               if (permissions.size() != 0) {
                   requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
               } else
                   initAppInfo();
           }else
               initAppInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Denied permissions do not block startup, and request code 1 is not checked. Loading
        // continues whatever the user chose.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //不判断授权结果，直接继续
        initAppInfo();
    }

    private void start() {
        //有登录信息，请求，没有去登陆界面
        if (TokenMgr.getUserToken()!=null){
            // The saved LoginUser is loaded into the app object before the request, and the
            // request then reads the user id through getUser_2.
            SmartKittyApp.getInstance().setUser(StorageMgr.get("LoginUser", BUserInfo.class));
            new LoginInfoCase(SmartKittyApp.getInstance().getUser_2().getId()).execute(new ParseSubscriber<BLoginInfoResult>() {
                @Override
                public void onSuccess(BLoginInfoResult bLoginInfoResult) {
                    // The store list is kept both in memory and in StorageMgr under "store" before
                    // HomeActivity starts.
                    SmartKittyApp.getInstance().setStoreList(bLoginInfoResult.getsList());
                    StorageMgr.set("store",bLoginInfoResult.getsList());
                    Intent intent=new Intent(WelcomeActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // finish removes this screen, so pressing back from the next screen does not
                    // return here.
                    finish();
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    showErrorAndFinish(e);
                }
            });
        }else {
            startActivity(new Intent(this, LoginActiviy.class));
            finish();
        }
    }

    private void showErrorAndFinish(Throwable e) {
        // The dialog text is the exception message. The activity closes only when the user
        // confirms, so startup stops here with no retry.
        SweetAlertDialog sweetAlertDialog = DialogUtil.showError(WelcomeActivity.this, e.getMessage());
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                WelcomeActivity.this.finish();
            }
        });
    }
}

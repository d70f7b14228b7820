/*
 * Holds the process-wide application object and the logged-in session data: the current user,
 * their stores and the city list, each set by callers and read through getInstance. onCreate
 * records the instance first, then sets up the OSS manager and the live SDK, so both are ready
 * before any screen runs.
 */
package com.caltaren.smartkitty;

import android.app.Application;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.mgr.OSSMgr;
import com.caltaren.smartkitty.data.model.city.BProvince;
import com.caltaren.smartkitty.data.model.login.BBelongStore;
import com.caltaren.smartkitty.data.model.login.BUserInfo;
import com.caltaren.smartkitty.data.network.NetWorkApi;
import com.caltaren.smartkitty.ilivesdk.MessageObservable;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

import java.util.List;

import okhttp3.HttpUrl;

/**
 * <b>功能描述：</b>Application：当前用户、门店、城市 <br>
 */
public class SmartKittyApp extends Application {

    /**
     * Null until onCreate runs; other code reaches the session data through it.
     */
    private static SmartKittyApp instance;

    private BUserInfo user;
    private List<BBelongStore> storeList;
    private List<BProvince> cityList;

    public static SmartKittyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OSSMgr.getInstance().init(this, ossEndpoint(NetWorkApi.endPoint), OSSMgr.accessKeyId, OSSMgr.accessKeySecret);
        // 直播SDK：消息统一交给MessageObservable分发
        ILVLiveManager.getInstance().init(new ILVLiveConfig().setLiveMsgListener(MessageObservable.getInstance()));
    }

    /**
     * 设置了服务器地址时，OSS也指向它（OSS需要主机名，写作localhost）
     */
    public static String ossEndpoint(String endPoint) {
        // With no server setting, the given endpoint is used unchanged.
        String server = System.getProperty(BaseUseCase.SERVER);
        if (server == null || server.isEmpty()) {
            return endPoint;
        }
        // Keeps the setting's scheme and port, replaces its host with localhost and drops the
        // trailing slash that HttpUrl adds to an empty path. A malformed setting makes HttpUrl.get
        // throw.
        return HttpUrl.get(server).newBuilder().host("localhost").build().toString().replaceAll("/$", "");
    }

    public BUserInfo getUser_2() {
        return user;
    }

    public void setUser(BUserInfo user) {
        this.user = user;
    }

    public List<BBelongStore> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<BBelongStore> storeList) {
        this.storeList = storeList;
    }

    public List<BProvince> getCityList() {
        return cityList;
    }

    public void setCityList(List<BProvince> cityList) {
        this.cityList = cityList;
    }
}

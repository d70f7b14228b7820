// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): signing in to it with the user's id and the signature the backend made for it.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

public class ILiveLoginManager {
    private static final ILiveLoginManager instance = new ILiveLoginManager();
    private String myUserId;

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    /** Needs an id and a signature: without the signature the cloud refuses the sign-in. */
    public void iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        if (id == null || id.isEmpty() || sig == null || sig.isEmpty()) {
            ILiveSDK.fail(callBack, 1, "user id or sig is empty");
            return;
        }
        // Any non-empty signature signs in here, while the cloud checks the signature itself.
        myUserId = id;
        ILiveSDK.succeed(callBack, null);
    }

    public void iLiveLogout(ILiveCallBack<Object> callBack) {
        ILiveRoomManager.getInstance().onDestory();
        myUserId = null;
        ILiveSDK.succeed(callBack, null);
    }

    public boolean isLogin() {
        return myUserId != null;
    }

    public String getMyUserId() {
        return myUserId;
    }
}

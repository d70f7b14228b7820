// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): the result of an SDK call, always reported on the main thread.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}

/*
 * Keeps the login token in StorageMgr under one key. setUserToken(null) and clear() both remove
 * the entry, so after either one getUserToken reads a missing key.
 */
package com.caltaren.smartkitty.data.mgr;

/**
 * <b>功能描述：</b>登录token管理 <br>
 * <b>使用说明：</b>登录接口在响应头返回token，保存后随每个请求发送；清除后为null <br>
 */
public class TokenMgr {

    /**
     * The request header name is a separate constant from KEY_TOKEN, so renaming the storage key
     * leaves the header unchanged.
     */
    public static final String HEADER = "token";

    private static final String KEY_TOKEN = "token";

    public static String getUserToken() {
        return StorageMgr.get(KEY_TOKEN);
    }

    public static void setUserToken(String token) {
        StorageMgr.set(KEY_TOKEN, token);
    }

    public static void clear() {
        StorageMgr.set(KEY_TOKEN, null);
    }
}

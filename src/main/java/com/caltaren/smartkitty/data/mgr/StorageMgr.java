package com.caltaren.smartkitty.data.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltaren.smartkitty.SmartKittyApp;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * <b>功能描述：</b>本地存储 <br>
 * <b>使用说明：</b>SharedPreferences中以JSON保存；set(key, null)删除该项 <br>
 */
public class StorageMgr {

    private static final String NAME = "smartkitty";

    private static final Gson GSON = new Gson();

    private static SharedPreferences preferences() {
        return SmartKittyApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, Object value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, GSON.toJson(value)).apply();
        }
    }

    public static String get(String key) {
        return get(key, String.class);
    }

    public static <T> T get(String key, Class<T> clazz) {
        String json = preferences().getString(key, null);
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    public static <T> T get(String key, Type type) {
        String json = preferences().getString(key, null);
        return json == null ? null : GSON.<T>fromJson(json, type);
    }
}

/*
 * Rewrites requests by path. r registers a function for an encoded URL path, and handler applies
 * the matching function or returns the request unchanged.
 */
package com.caltaren.smartkitty.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import okhttp3.Request;

public class El {
    private static final Map<String, Function<Request, Request>> elMap = new HashMap<>();
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Request handler(Request source) {
        // The lookup is an exact match on the encoded path, so host and query play no part.
        String path = source.url().encodedPath();
        Function<Request, Request> handler = elMap.get(path);
        if (handler == null) {
            return source;
        }
        Request result = handler.apply(source);
        return result;
    }

    public static void r(String path, Function<Request, Request> func) {
        synchronized (elMap) {
            // A second registration for the same path replaces the first.
            if (elMap.containsKey(path)) {
            }
            elMap.put(path, func);
        }
    }
}

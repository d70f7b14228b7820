/*
 * Loads images into an ImageView with Glide after replacing storage-key prefixes with what OSSMgr
 * returns. The three loaders differ on empty input and scaling. loadFromUrl shows the placeholder
 * on empty input and fits center; loadFromUrlFull shows the placeholder and center-crops;
 * loadFromUrlnull loads nothing and sets no placeholder. URLs that mention mp4 skip the request
 * options.
 */
package com.caltaren.smartkitty.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.mgr.OSSMgr;

public class ImageLoadUtil {
    public static void loadFromUrl(Context context, @Nullable String loadUrl, ImageView target) {
        getFileExtensionFromUrl(loadUrl);
        //判断url是否为空或者空字符
        if (IsEmpty.string(loadUrl)){
            Glide.with(context)
                    .load(R.drawable.placeholder)
                    .into(target);
        }else{
            //判断图片路径
            if(loadUrl.startsWith("smartcat-app")||loadUrl.startsWith("com-caltaren-cms")){
                loadUrl = OSSMgr.getInstance().getUrl(loadUrl);
            }

                // A URL containing "mp4" anywhere, even in a query, gets the bare load with no
                // placeholder or transform.
                if (loadUrl.endsWith("mp4") || loadUrl.contains("mp4")) {
                    Glide.with(context)
                            .load(loadUrl)
                            .into(target);
                } else {
                    // RESOURCE caches the decoded, transformed image on disk rather than the
                    // source data; the placeholder also serves as the error image.
                    RequestOptions options = new RequestOptions().fitCenter()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(context)
                            .load(loadUrl)
                            .apply(options)
                            .into(target);
                }
        }
    }

    public static void loadFromUrlFull(Context context, @Nullable String loadUrl, ImageView target) {
        getFileExtensionFromUrl(loadUrl);
        //判断url是否为空或者空字符
        if (IsEmpty.string(loadUrl)){
            Glide.with(context)
                    .load(R.drawable.placeholder)
                    .into(target);
        }else{
            //判断图片路径
            if(loadUrl.startsWith("smartcat-app")||loadUrl.startsWith("com-caltaren-cms")){
                loadUrl = OSSMgr.getInstance().getUrl(loadUrl);
            }

            if (loadUrl.endsWith("mp4") || loadUrl.contains("mp4")) {
                Glide.with(context)
                        .load(loadUrl)
                        .into(target);
            } else {
                // centerCrop fills the view and trims the overflow, whereas loadFromUrl's
                // fitCenter shows the whole image.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context)
                        .load(loadUrl)
                        .apply(options)
                        .into(target);
            }
        }
    }

    /**
     * Strips the fragment after the last '#' and the query after the last '?', keeps what follows
     * the last '/', and returns the text after the last '.'. Null, empty or dotless input gives
     * "". For example, "a/b/pic.jpg?x=1#top" gives "jpg".
     */
    public static String getFileExtensionFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int fragment = url.lastIndexOf('#');
            // A '#' or '?' at index 0 is not stripped, because these checks require a position
            // above 0.
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }

            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }

            int filenamePos = url.lastIndexOf('/');
            String filename =
                    0 <= filenamePos ? url.substring(filenamePos + 1) : url;

            if (!TextUtils.isEmpty(filename)) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1);
                }
            }
        }

        return "";
    }

    public static void loadFromUrlnull(Context context, @Nullable String loadUrl, ImageView target) {
        getFileExtensionFromUrl(loadUrl);
        //判断url是否为空或者空字符
        if (!IsEmpty.string(loadUrl)){
            //判断图片路径
            if(loadUrl.startsWith("smartcat-app")||loadUrl.startsWith("com-caltaren-cms")){
                loadUrl = OSSMgr.getInstance().getUrl(loadUrl);
            }

            if (loadUrl.endsWith("mp4") || loadUrl.contains("mp4")) {
                Glide.with(context)
                        .load(loadUrl)
                        .into(target);
            } else {
                RequestOptions options = new RequestOptions().fitCenter()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context)
                        .load(loadUrl)
                        .apply(options)
                        .into(target);
            }
        }
    }
}

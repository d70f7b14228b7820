/*
 * Loads an image or video frame from a URL into an ImageView with Glide, and does nothing for an
 * empty URL. Keys starting with "smartcat-app" are first resolved into a full URL by OSSMgr.
 */
package com.caltaren.smartkitty.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltaren.smartkitty.data.mgr.OSSMgr;

public class ImageLoadUtils {

    public static void loadFromUrl(Context context, @Nullable String url, ImageView iv) {
        ImageLoadUtil.getFileExtensionFromUrl(url);

        if (!IsEmpty.string(url)) {

            // Other URLs are passed to Glide unchanged.
            if (url.startsWith("smartcat-app")) {
                url = OSSMgr.getInstance().getUrl(url);
            }


            // Any URL containing "mp4", such as "a.mp4?x=1", loads with Glide's default options
            // and skips the options below.
            if (url.endsWith("mp4") || url.contains("mp4")) {
                Glide.with(context).load(url).into(iv);
                return ;
            }
            RequestOptions options = new RequestOptions()
                    .fitCenter()//展示图片的样子
                    .priority(Priority.HIGH)//请求加载的优先级，高/中/低
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);//磁盘缓存策略配置
            Glide.with(context).load(url).apply(options).into(iv);
        }
    }
}

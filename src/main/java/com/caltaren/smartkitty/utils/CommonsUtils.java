package com.caltaren.smartkitty.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.data.mgr.OSSMgr;

import java.io.File;

public class CommonsUtils {

    /**
     * Returns a width in px for a voice bubble of the given time: 90dp up to 2, then 90+8·time up
     * to 10, then 170 plus whole tens up to 30, and 200dp beyond that. For example, 5 gives 130dp,
     * 25 gives 190dp and 40 gives 200dp.
     */
    public synchronized static int getVoiceLineWight(Context context, int time) {
        int lineWight;
        if (time <= 2) {
            lineWight = DisplayUtil.dp2px(context, 90);
        } else if (time > 2 && time <= 10) {
            lineWight = DisplayUtil.dp2px(context, 90 + time * 8);
        } else if (time > 10 && time <= 30) {
            // Integer division keeps only whole tens, so every time from 11 to 19 gives 180dp.
            lineWight = DisplayUtil.dp2px(context, 170 + time / 10 * 10);
        } else
            lineWight = DisplayUtil.dp2px(context, 200);
        return lineWight;
    }

    public static Uri getFileUri(Context context, String filePath) {
        Uri uri;
        File file = new File(ConstantMgr.FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(filePath));
        } else {
            // From Android N on, the authority must match the app's declared FileProvider and the
            // file must lie under its configured roots; otherwise getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, "com.caltaren.smart.provider", new File(filePath));
        }
        return uri;
    }

    public static void playVideo(Context context, String url) {
        //格式化URL
        if(url.startsWith("smartcat-app")||url.startsWith("com-caltaren-cms")){
            url = OSSMgr.getInstance().getUrl(url);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (IsEmpty.string(RomUtils.isMIUI())) {
                intent.setDataAndType(Uri.parse(url), "video/*");
            } else {
                intent.setData(Uri.parse(url));
            }
            LogUtil.e(url);
            // startActivity throws when no app handles the intent; the catch prints the error
            // instead of crashing.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void playAudio(Context context, String url) {
        //格式化URL
        if(url.startsWith("smartcat-app")||url.startsWith("com-caltaren-cms")){
            url = OSSMgr.getInstance().getUrl(url);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (IsEmpty.string(RomUtils.isMIUI())) {
                intent.setDataAndType(Uri.parse(url), "video/*");
            } else {
                intent.setData(Uri.parse(url));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

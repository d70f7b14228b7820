/*
 * Captures the current activity window into a JPEG under ConstantMgr.FILE_PATH and reports
 * completion through OnShotListener. startScreenShot draws the decor view on a posted runnable and
 * writes the file. It then stores the file's name and absolute path, which getFileName and getUrl
 * return; both are null until the first capture finishes. The listener runs on the view's thread,
 * after the file work is done.
 */
package com.caltaren.smartkitty.video.live.publisher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caltaren.smartkitty.data.mgr.ConstantMgr;
import com.caltaren.smartkitty.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 直播截屏：用户同意录屏后，把当前页面画成图片存到 FILE_PATH。
 * Plain form of a screen capture: the activity's own window is drawn into the picture (the
 * projection consent is asked by the caller; no projection service is started).
 */
public class Shotter {

    public interface OnShotListener {
        void onFinish();
    }

    private final Activity activity;
    private final int resultCode;
    private final Intent data;
    private String fileName;
    private String url;

    public Shotter(Activity activity, int resultCode, Intent data) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.data = data;
    }

    public void startScreenShot(final OnShotListener listener) {
        final View decor = activity.getWindow().getDecorView();
        // 等界面隐藏完按钮后再截
        decor.post(new Runnable() {
            @Override
            public void run() {
                // Clamped to at least 1 because Bitmap.createBitmap throws for a zero width or
                // height, for example when the view has not been laid out yet.
                int width = Math.max(decor.getWidth(), 1);
                int height = Math.max(decor.getHeight(), 1);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                File dir = new File(ConstantMgr.FILE_PATH);
                dir.mkdirs();
                // Named to the second, so two captures in the same second share a name and the
                // later one overwrites the earlier file.
                fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                File file = new File(dir, fileName);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    // A failed write is only logged; the path is still recorded and the listener
                    // is still called.
                    LogUtil.e(e.getMessage());
                }
                bitmap.recycle();
                url = file.getAbsolutePath();
                listener.onFinish();
            }
        });
    }

    /**
     * 截图的本地路径
     */
    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}

// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): the layer of AVRootView holding its video slots.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

public class AVVideoGroup extends FrameLayout {

    public AVVideoGroup(Context context) {
        super(context);
    }

    public void setBackground(Bitmap bitmap) {
        setBackground(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }
}

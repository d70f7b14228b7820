// Stand-in for the Tencent iLive SDK (live-video/IM cloud, not rebuilt): a plain view where a member's video would be drawn.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.View;

public class BaseVideoView extends View {
    public enum BaseRenderMode { SCALE_TO_FIT, SCALE_TO_FILL }

    BaseRenderMode renderMode = BaseRenderMode.SCALE_TO_FIT;

    public BaseVideoView(Context context) {
        super(context);
    }

    public void setDiffDirectionRenderMode(BaseRenderMode mode) {
        renderMode = mode;
    }
}

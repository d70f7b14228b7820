// Stand-in for Matisse's image engine interface (com.zhihu.matisse, not served by a registry):
// how the picker draws a picked file into an ImageView.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /**
     * Matisse's interface has four more loaders.
     */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}

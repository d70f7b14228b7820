/*
 * Plain mutable holder; callers assign surface before handing it to the SDK.
 */
package com.dramerio.play.base;

import android.view.Surface;

/**
 * Parameters of a start/active call: the surface the SDK renders to.
 */
public class JAYSDKParam {
    public Surface surface;
}

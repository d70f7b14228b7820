// Stand-in for the JPush push SDK (no registry serves it): answers a registration id, delivers nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the JPush push service SDK (not served by any registry; a push service can't be
 * had here). It answers a registration id for this device and delivers nothing.
 */
public class JPushInterface {

    /**
     * The id comes from ANDROID_ID here, while JPush returns a server-assigned id.
     */
    public static String getRegistrationID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "local-" + (id == null ? "device" : id);
    }
}

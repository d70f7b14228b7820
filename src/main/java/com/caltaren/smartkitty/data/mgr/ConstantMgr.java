/*
 * Gathers shared constants as static fields: string keys, numeric result codes, role names,
 * message command codes and a storage path. It also holds one mutable counter and a helper that
 * tells whether the app's process is in the foreground. Everything is static, so no instance is
 * needed, and sequence is shared by all callers in the process.
 */
package com.caltaren.smartkitty.data.mgr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * <b>功能描述：</b>常量管理类 <br>
 * <b>使用说明：</b>常量存储 <br>
 */
public class ConstantMgr {
    public final static String FROM_SCHOOL_ON_LINE = "from_schoolOnLine";
    public final static String FILE_PROVIDER = "com.caltaren.smart.provider";
    public final static String SCHOOL_ONLINE_BRAND_NAME = "schoolOnLine_brand_name";
    public final static String SCHOOL_ONLINE_BRAND_ID = "schoolOnLine_brand_id";
    public final static String BOOLEAN = "";
    /**
     * Computed once, when the class is first loaded, from the external storage directory with
     * SmartCat appended, so it doesn't follow later changes to that directory.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartCat";
    public final static String KEY_LOGIN_USER = "LoginUser";
    public final static String KEY_USER_STORE = "user_store_select";
    public final static String KEY_STORE = "store";
    public final static String KEY_HISTORY = "history_user_info";
    /**
     * The result codes run 1 to 8 and then 10 to 20, each value used once; a new code needs an
     * unused number so that no two codes compare equal.
     */
    public static final int RESULT_STORE = 1;   // 选择门店
    public static final int RESULT_LOCATION = 2;// 选择地点
    public static final int RESULT_PURPOSE = 3; // 选择拜访目的
    public static final int RESULT_EMPLOYEE = 4;// 选择员工
    public static final int RESULT_LIMITED = 5; // 人数限制
    public static final int RESULT_TIME = 6;
    public static final int RESULT_EVENT = 7;
    public static final int RESULT_EVENT_TYPE = 8;
    public static final int RESULT_DURATION = 10;
    public static final int RESULT_CALENDAR = 11;
    public static final int RESULT_ARTIFICER = 12;
    public static final int RESULT_SA = 13;
    public static final int RESULT_STATION = 14;
    public static final int RESULT_PROJECT = 15;
    //调度
    public static final int RESULT_DISPATCHING = 16;
    //完工
    public static final int RESULT_FINISH = 17;
    //添加工位 追工
    public static final int RESULT_ADD_WORK = 18;
    //选择事件类型
    public static final int RESULT_ADD_EVENTDETAILS = 19;
    public static final int RESULT_NOT_CHECK_EVENTDETAILS = 20;
    public static final String KEY_SIG = "sig";
    public static final String KEY_TIME = "time";
    public static final String KEY_VERSION = "versionCode";
    public static final String KEY_FORCE = "versionForce";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_BRAND = "brand";

    public static final String ROLE_GUEST = "Guest";            // 观看者身份
    public static final String HOST_ROLE = "LiveMaster";        // 主播身份
    public static final String ROLE_LIVE_GUEST = "LiveGuest";   // 观众身份

    public static final int SDK_APPID = 0;

    /**
     * Command codes are ints: TEXT is -1, the low codes are 0x0, 0x1, 0x2 and 0x4, and the multi
     * codes fill 0x800 through 0x811 with each value used once, though not declared in numeric
     * order.
     */
    public static final int AVIMCMD_NONE = 0x0;                         // 无事件
    public static final int AVIMCMD_ENTERLIVE = 0x1;                    // 用户加入直播
    public static final int AVIMCMD_EXITLIVE = 0x2;                     // 用户退出直播
    public static final int AVIMCMD_TEXT = -1;                          // 文本消息
    public static final int AVIMCMD_HOST_EXITLIVE = 0x4;                // 主播退出
    public static final int AVIMCMD_MULTI = 0x800;                // 撕裂
    //主播邀请观众开始互动id
    public static final int AVIMCMD_MUlTI_HOST_INVITE = 0x801;
    //主播取消互动
    public static final int AVIMCMD_MULTI_CANCEL_INTERACT = 0x802;
    //接受邀请 加入互动
    public static final int AVIMCMD_MUlTI_JOIN = 0x803;
    //拒绝邀请
    public static final int AVIMCMD_MUlTI_REFUSE = 0x804;
    //本地禁用麦克风
    public static final int AVIMCMD_MULTI_HOST_DISABLEINTERACTMIC = 0x806;
    //主播开始麦克风
    public static final int AVIMCMD_MULTI_HOST_ENABLEINTERACTMIC = 0x805;
    //主播禁用摄像头
    public static final int AVIMCMD_MULTI_HOST_DISABLEINTERACTCAMERA = 0x808;
    //主播允许摄像头
    public static final int AVIMCMD_MULTI_HOST_ENABLEINTERACTCAMERA = 0x807;
    //主播取消邀请
    public static final int AVIMCMD_MULTI_HOST_CANCELINVITE = 0x809;
    //主播控制摄像头
    public static final int AVIMCMD_MULTI_HOST_CONTROLL_CAMERA = 0x80A;
    //主播控制麦克风
    public static final int AVIMCMD_MULTI_HOST_CONTROLL_MIC = 0x80B;
    //主播切换镜头
    public static final int AVIMCMD_MULTI_HOST_SWITCH_CAMERA = 0x80C;
    public static final int AVIMCMD_MULTI_CANCEL = 0x80D;
    //h5端的
    public static final int PC_AVIMCMD_MULTI_CANCEL_INTERACT = 0x80E;
    public static final int PC_AVIMCMD_MULTI_CANCEL = 0x80F;
    public static final int PC_AVIMCMD_MUlTI_JOIN = 0x810;
    public static final int PC_BARRAGE = 0x811;                         // 弹幕


    /**
     * The only field in this class that isn't final, so any code can change it; it starts at 1 and
     * is shared across the whole process.
     */
    public static int sequence = 1;


    // 是否是前台
    public static boolean isForeground(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The app's own process is looked up and its importance is checked.
        final List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which falls through to false, and so does a list
        // with no entry for this package. If the matching entry has importance IMPORTANCE_VISIBLE,
        // the result is false, because only an exact IMPORTANCE_FOREGROUND counts.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The loop stops at the first entry with this package name; a process named with a
                // suffix, such as the package name followed by :remote, doesn't match, because
                // equals needs the full name.
                if (process.processName.equals(context.getPackageName())) {
                    // Application is in foreground
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}

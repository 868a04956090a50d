/*
 * Lazily builds one shared record of the SDK level, the device model and the host package name. It
 * is filled once, from the first context passed in, and reused for every report.
 */
package ir.tapsell.sdk.network.requestmodels;

import android.content.Context;
import android.os.Build;

import ir.tapsell.sdk.gson.annotations.SerializedName;

/**
 * Facts that the device and the host app give, sent with each full report.
 */
public class UserExtraInfo {
    private static UserExtraInfo instance;

    @SerializedName("sdkLevel")
    private Integer sdkLevel;

    @SerializedName("deviceModel")
    private String deviceModel;

    @SerializedName("appPackageName")
    private String appPackageName;

    /**
     * synchronized so two first callers can't both build it; a context passed in any later call is
     * ignored.
     */
    public static synchronized UserExtraInfo getInstance(Context context) {
        if (instance == null) {
            instance = new UserExtraInfo();
            instance.sdkLevel = Build.VERSION.SDK_INT;
            instance.deviceModel = Build.MODEL;
            instance.appPackageName = context.getPackageName();
        }
        return instance;
    }
}

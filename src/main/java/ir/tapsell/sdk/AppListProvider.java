/*
 * Builds one InstalledApp per package that the PackageManager lists as installed, keyed by package
 * name; the result is a fresh list each call.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import ir.tapsell.sdk.model.InstalledApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages installed on the device, from the PackageManager.
 */
public class AppListProvider {
    public static List<InstalledApp> getInstalledApps(Context context) {
        List<InstalledApp> apps = new ArrayList<>();
        // Flag 0 asks for no extra package details, since only packageName is read.
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            apps.add(new InstalledApp(packageInfo.packageName));
        }
        return apps;
    }
}

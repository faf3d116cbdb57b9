/*
 * Returns the installed APK's path from ApplicationInfo.sourceDir, logs it, and turns an empty or
 * failed read into "".
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.StringUtils;

public class ApkPathHelper {

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            if (info == null) {
                // This early return skips the normalisation below, so a null ApplicationInfo
                // yields null rather than "".
                return apkPath;
            }
            apkPath = info.sourceDir;

        } catch(Exception e) {
            e.printStackTrace();
        }
        GATALogger.d(apkPath);
        if (StringUtils.isEmpty(apkPath)) {
            apkPath = "";
        }
        return apkPath;
    }
}

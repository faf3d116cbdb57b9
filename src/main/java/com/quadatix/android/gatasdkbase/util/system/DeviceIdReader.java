/*
 * Reads telephony device IDs, first checking READ_PHONE_STATE at runtime on Android 6.0 and later.
 * readImei returns one ID or null; readImeis joins a caller-given lead ID with four per-slot IDs
 * fetched through reflection.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.lang.reflect.Method;

public class DeviceIdReader {

    /*
     * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
     */
    public static String readImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Android 6.0 及以上需要 READ_PHONE_STATE 权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }

        } catch (Exception e) {
            GATALogger.exception(e);
            // Any failure, such as a missing telephony service, gives null.
            imei = null;
        }
        return imei;
    }

    public static String readImeis(Context context, String deviceId) {
        String multiImeis = deviceId;
        if (TextUtils.isEmpty(deviceId)) {
            multiImeis = "";
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // Android 6.0 及以上需要 READ_PHONE_STATE 权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission the slot fields stay empty, e.g. "abc" becomes
                    // "abc,,,,".
                    multiImeis = deviceId + ",,,,";
                    return multiImeis;
                }

                Method method = tm.getClass().getMethod("getDeviceId", int.class);
                if (method != null) {
                    // Slots 0 to 3 are each appended after a comma, and a null slot result is
                    // appended as the text "null". If getDeviceId(int) is absent, the lookup
                    // throws and is caught.
                    multiImeis += "," + method.invoke(tm, 0);
                    multiImeis += "," + method.invoke(tm, 1);
                    multiImeis += "," + method.invoke(tm, 2);
                    multiImeis += "," + method.invoke(tm, 3);
                }
            } catch (Exception e) {
                GATALogger.exception(e);
            }
            // Padding is added only when no comma is present. A failure after some slots therefore
            // leaves a shorter list such as "abc,x", and a lead ID that already contains a comma
            // is never padded.
            if (!multiImeis.contains(",")) {
                multiImeis += ",,,,";
            }
        }
        return multiImeis;
    }
}

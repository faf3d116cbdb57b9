/*
 * Reads and saves five string ids (device id, cuid, sole id, ad id, OAID), each pair of public
 * methods bound to one fixed key. All of them go through read and save on a single private
 * SharedPreferences file. Saving "" gives the same later read as never saving, which callers can
 * use to clear a value.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;

/**
 * Keeps the device's ids in one SharedPreferences file. A read of what was never saved gives "".
 */
public class DeviceIdStore {
    /**
     * Changing this name orphans every id already saved under the old file.
     */
    private static final String PREFS_NAME = "gata_device_ids";

    public static String readDeviceId(Context context) {
        return read(context, "deviceId");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        save(context, "deviceId", deviceId);
    }

    public static String readCuid(Context context) {
        return read(context, "cuid");
    }

    public static void saveCuid(Context context, String cuid) {
        save(context, "cuid", cuid);
    }

    public static String readSoleId(Context context) {
        return read(context, "soleId");
    }

    public static void saveSoleId(Context context, String soleId) {
        save(context, "soleId", soleId);
    }

    public static String readAdId(Context context) {
        return read(context, "adId");
    }

    public static void saveAdId(Context context, String adId) {
        save(context, "adId", adId);
    }

    public static String readOaid(Context context) {
        return read(context, "oaid");
    }

    public static void saveOaid(Context context, String oaid) {
        save(context, "oaid", oaid);
    }

    private static String read(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    private static void save(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after a save already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

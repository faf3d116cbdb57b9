/*
 * Reads identifiers of the host app: the app ID and channel from the manifest's application
 * meta-data, the version code and name from the package info, and a channel tag from three readers
 * tried in turn. The meta-data and version getters catch their own exceptions and return a fixed
 * default instead of throwing. Only the tag is cached, in a static field shared by all callers.
 */
package com.quadatix.android.gatasdkbase.util.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quadatix.android.gatasdkbase.util.channel.primary.ChannelTagFallbackReader;
import com.quadatix.android.gatasdkbase.util.channel.primary.ChannelTagReader;
import com.quadatix.android.gatasdkbase.util.channel.secondary.ChannelTagLastResortReader;

public class GATAGameInfo {
    /**
     * Cached getTag result. Null means it has not been read yet, or the last read gave null, so
     * the readers run again on the next call.
     */
    private static String cpsTag;

    public static String getAppId(Context context) {
        String appId = "Appid";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // gata_appId is checked second, so it wins when both keys exist; with neither key,
            // "Appid" is returned. A numeric meta-data value is stringified, e.g. 1001 becomes
            // "1001".
            if (appInfo.metaData != null && appInfo.metaData.get("my_appId") != null) {
                appId = appInfo.metaData.get("my_appId").toString();
            }
            if (appInfo.metaData != null && appInfo.metaData.get("gata_appId") != null) {
                appId = appInfo.metaData.get("gata_appId").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }

    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // This literal is returned if the package lookup fails.
        String versionName = "versionName";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 注意!!!
     * 这里的channel取自Manifest中application下的meta-data，gata_channel优先于my_channel。
     */
    public static String getChannel(Context context) {
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("my_channel") != null) {
                channel = appInfo.metaData.get("my_channel").toString();
            }
            if (appInfo.metaData != null && appInfo.metaData.get("gata_channel") != null) {
                channel = appInfo.metaData.get("gata_channel").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 依次从多个来源读取渠道标签，结果缓存在内存中。
     */
    public static String getTag(Context context) {
        if (cpsTag == null) {
            cpsTag = ChannelTagReader.readTag(context);
            // A later reader runs only while the result is exactly "". A null result skips the
            // remaining readers and is returned without being cached, so the next call starts
            // over. An "" left after all three readers is cached.
            if ("".equals(cpsTag)) {
                cpsTag = ChannelTagFallbackReader.readTag(context);
            }
            if ("".equals(cpsTag)) {
                cpsTag = ChannelTagLastResortReader.readTag(context);
            }
        }
        return cpsTag;
    }
}

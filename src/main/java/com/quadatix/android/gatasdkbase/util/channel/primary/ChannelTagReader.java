package com.quadatix.android.gatasdkbase.util.channel.primary;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.StringUtils;
import com.quadatix.android.gatasdkbase.util.system.ApkPathHelper;

import java.util.zip.ZipFile;

public class ChannelTagReader {

    /**
     * The APK's zip comment, or "" when it has none. null when the APK can't be found or opened,
     * so that the caller tries again later.
     */
    public static String readTag(Context context) {
        String apkPath = ApkPathHelper.getApkPath(context);
        if (StringUtils.isEmpty(apkPath)) {
            // null, not "", means the APK could not be read, so the caller can retry; "" means it
            // was read and had no comment.
            return null;
        }
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            String comment = zipFile.getComment();
            // ZipFile gives null for a zip without a comment.
            return comment == null ? "" : comment;
        } catch (Exception e) {
            GATALogger.exception(e);
            return null;
        }
    }
}

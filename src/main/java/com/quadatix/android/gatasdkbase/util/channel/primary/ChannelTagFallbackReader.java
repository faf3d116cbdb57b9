package com.quadatix.android.gatasdkbase.util.channel.primary;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.system.ApkPathHelper;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelTagFallbackReader {
    private static final String TAG_ENTRY_PREFIX = "META-INF/gata_tag_";

    /**
     * The name of the APK's first entry under META-INF/gata_tag_, less that prefix; "" when there
     * is none or the APK can't be read.
     */
    public static String readTag(Context context) {
        // Any failure, a null or unreadable path included, is logged and ends in "". Unlike
        // ChannelTagReader, this never gives null.
        try (ZipFile zipFile = new ZipFile(ApkPathHelper.getApkPath(context))) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(TAG_ENTRY_PREFIX)) {
                    // Entries come in the zip's central-directory order and the first match wins:
                    // of gata_tag_t7 and gata_tag_t8, this gives "t7".
                    return name.substring(TAG_ENTRY_PREFIX.length());
                }
            }
        } catch (Exception e) {
            GATALogger.exception(e);
        }
        return "";
    }
}

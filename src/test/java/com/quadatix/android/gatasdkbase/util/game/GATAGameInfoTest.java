/*
 * Checks what GATAGameInfo reads from the installed package: app id and channel from meta-data,
 * version from PackageInfo, and the tag. The tag comes from the APK's zip comment, then its first
 * META-INF/gata_tag_ entry, then the channel. The tests show it is cached once found but read
 * again while the APK can't be opened. The cache is a static field, so it is cleared before each
 * test.
 */
package com.quadatix.android.gatasdkbase.util.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.util.system.ApkPathHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GATAGameInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void resetTagCache() {
        // Without this reset, a tag cached by one test would answer every later test.
        ReflectionHelpers.setStaticField(GATAGameInfo.class, "cpsTag", null);
    }

    private PackageInfo installedPackage() {
        // The package manager's own PackageInfo, so edits made to it are what the code under test
        // then reads.
        return shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
    }

    private void setMetaData(String... keysAndValues) {
        Bundle metaData = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            metaData.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        installedPackage().applicationInfo.metaData = metaData;
    }

    /** Writes a zip at the APK path with the given comment (none when null) and empty entries. */
    private File writeApk(String comment, String... entries) throws IOException {
        // Each call overwrites the same file, so a later writeApk replaces the earlier APK.
        File apk = new File(tmp.getRoot(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // ZipOutputStream refuses to close a zip with no entries, so one entry is always
            // written even when none are asked for.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        // Points the application's sourceDir at this file, which is where ApkPathHelper finds the
        // APK, as asserted below.
        context.getApplicationInfo().sourceDir = apk.getPath();
        return apk;
    }

    @Test
    public void appIdAndChannelPreferGataKeysOverMyKeys() {
        setMetaData("my_appId", "my-app", "gata_appId", "gata-app", "my_channel", "my-ch", "gata_channel", "gata-ch");
        assertEquals("gata-app", GATAGameInfo.getAppId(context));
        assertEquals("gata-ch", GATAGameInfo.getChannel(context));

        setMetaData("my_appId", "my-app", "my_channel", "my-ch");
        assertEquals("my-app", GATAGameInfo.getAppId(context));
        assertEquals("my-ch", GATAGameInfo.getChannel(context));

        setMetaData();
        // With no meta-data at all, the app id defaults to "Appid" and the channel to "".
        assertEquals("Appid", GATAGameInfo.getAppId(context));
        assertEquals("", GATAGameInfo.getChannel(context));
    }

    @Test
    public void versionComesFromThePackageInfo() {
        installedPackage().versionCode = 42;
        installedPackage().versionName = "4.2.0";
        assertEquals(42, GATAGameInfo.getVersionCode(context));
        assertEquals("4.2.0", GATAGameInfo.getVersionName(context));
    }

    @Test
    public void tagIsTheApkCommentAndIsCached() throws IOException {
        File apk = writeApk("cps-01", "META-INF/gata_tag_entry");
        assertEquals(apk.getPath(), ApkPathHelper.getApkPath(context));
        assertEquals("cps-01", GATAGameInfo.getTag(context));

        writeApk("cps-02");
        // The new comment is ignored: the first tag found stays cached.
        assertEquals("cps-01", GATAGameInfo.getTag(context));
    }

    @Test
    public void tagFallsBackToTheMetaInfEntryThenToTheChannel() throws IOException {
        setMetaData("gata_channel", "gata-ch");
        writeApk(null, "assets/a.txt", "META-INF/gata_tag_t7", "META-INF/gata_tag_t8");
        // With no comment, the first matching entry in write order wins, t7 over t8, and the
        // assets entry is skipped.
        assertEquals("t7", GATAGameInfo.getTag(context));

        resetTagCache();
        writeApk(null, "META-INF/MANIFEST.MF");
        // A zip with no comment and no tag entry falls through to the gata_channel meta-data.
        assertEquals("gata-ch", GATAGameInfo.getTag(context));
    }

    @Test
    public void tagIsNullWhileTheApkCannotBeReadAndIsReadAgainLater() throws IOException {
        setMetaData("gata_channel", "gata-ch");
        context.getApplicationInfo().sourceDir = "";
        assertEquals("", ApkPathHelper.getApkPath(context));
        // An empty APK path gives null rather than the channel, so nothing is cached.
        assertNull(GATAGameInfo.getTag(context));

        File apk = new File(tmp.getRoot(), "base.apk");
        context.getApplicationInfo().sourceDir = apk.getPath();
        // A path to a file that doesn't exist yet also gives null.
        assertNull(GATAGameInfo.getTag(context));

        writeApk("cps-03");
        // Once the file exists the tag is read, which shows the earlier nulls were not cached.
        assertEquals("cps-03", GATAGameInfo.getTag(context));
    }
}

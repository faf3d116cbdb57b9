/*
 * Exercises GATADevice's getters for ids, build facts, network and screen under Robolectric's
 * shadows. The device id is looked up through a chain (IMEI, OAID, Android id, ad id, sole id) and
 * then kept through DeviceIdStore. So each fallback step below first clears the stored id with "".
 * Two static switches gate what is read, and they are reset before each test because static values
 * outlive a test.
 */
package com.quadatix.android.gatasdkbase.util.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quadatix.android.gatasdkbase.util.DeviceIdStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebSettings;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class GATADeviceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));

    @Before
    public void resetSwitches() {
        // Statics keep a value a previous test set to false, so both switches start on again.
        GATADevice.isGetDevice = true;
        GATADevice.isGetAndroidId = true;
    }

    private void setAndroidId(String androidId) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    @Test
    public void deviceIdIsTheImeiWhenGrantedAndIsKept() {
        // Without READ_PHONE_STATE the IMEI reads as null, as the blank-IMEI test shows.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony.setDeviceId("imei-1");
        GATADevice.setOAID(context, "oaid-1");
        assertEquals("imei-1", GATADevice.getImei(context));
        assertEquals("imei-1", GATADevice.getDeviceId(context));

        telephony.setDeviceId("imei-2");
        // A new IMEI is ignored: the first device id found stays stored.
        assertEquals("imei-1", GATADevice.getDeviceId(context));
    }

    @Test
    public void deviceIdFallsBackToOaidThenAndroidIdThenAdIdThenSoleId() {
        GATADevice.setOAID(context, "oaid-1");
        GATADevice.setADID(context, "ad-1");
        setAndroidId("android-1");
        assertEquals("oaid-1", GATADevice.getOAID(context));
        assertEquals("ad-1", GATADevice.getADID(context));
        // With OAID, ad id and Android id all set, the OAID wins.
        assertEquals("oaid-1", GATADevice.getDeviceId(context));

        // Clearing the stored id makes the next call walk the chain again, with "" counting as
        // absent.
        DeviceIdStore.saveDeviceId(context, "");
        GATADevice.setOAID(context, "");
        assertEquals("android-1", GATADevice.getDeviceId(context));

        DeviceIdStore.saveDeviceId(context, "");
        setAndroidId(null);
        assertEquals("ad-1", GATADevice.getDeviceId(context));

        DeviceIdStore.saveDeviceId(context, "");
        GATADevice.setADID(context, "");
        // With every other source blank, the device id is the sole id.
        assertEquals(GATADevice.getSoleId(context), GATADevice.getDeviceId(context));
    }

    @Test
    public void cuidAndSoleIdStayTheSameAcrossCalls() {
        String cuid = GATADevice.getCuid(context);
        assertFalse(cuid.isEmpty());
        assertEquals(cuid, GATADevice.getCuid(context));

        String soleId = GATADevice.getSoleId(context);
        // The sole id is 32 lower-case hex digits and must not equal the cuid.
        assertTrue(soleId, soleId.matches("[0-9a-f]{32}"));
        assertEquals(soleId, GATADevice.getSoleId(context));
        assertNotEquals(cuid, soleId);
    }

    @Test
    public void imeisListTheDeviceIdAndFourSlotsWhenGranted() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony.setDeviceId("D");
        telephony.setDeviceId(0, "i0");
        telephony.setDeviceId(1, "i1");
        // Device id first, then slots 0 to 3; slots 2 and 3 are unset and appear as the text null.
        assertEquals("D,i0,i1,null,null", GATADevice.getImeis(context));
    }

    @Test
    public void imeisAreBlankWithoutPermissionOrDeviceId() {
        telephony.setDeviceId("imei-1");
        GATADevice.setOAID(context, "D");
        assertNull(GATADevice.getImei(context));
        // Without permission the first field is the fallback device id, here the OAID "D", and the
        // four blank slots keep their commas.
        assertEquals("D,,,,", GATADevice.getImeis(context));
        // An empty device id gives an empty result, not a row of commas.
        assertEquals("", DeviceIdReader.readImeis(context, ""));
    }

    @Test
    public void androidIdFollowsItsSwitch() {
        setAndroidId("android-1");
        assertEquals("android-1", GATADevice.getAndroidID(context));
        GATADevice.isGetAndroidId = false;
        // With the switch off the Android id is "" even though one is set.
        assertEquals("", GATADevice.getAndroidID(context));
    }

    @Test
    public void buildFactsComeFromBuild() {
        ShadowBuild.setBrand("brand-1");
        ShadowBuild.setHardware("hardware-1");
        ShadowBuild.setDevice("device-1");
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setModel("model-1");
        ShadowBuild.setVersionRelease("15");
        // ShadowBuild has no setter for HOST, so it is set by reflection.
        ReflectionHelpers.setStaticField(Build.class, "HOST", "host-1");
        assertEquals("brand-1", GATADevice.getDeviceBrand(context));
        assertEquals("hardware-1", GATADevice.getDeviceHardware());
        assertEquals("host-1", GATADevice.getDeviceHost());
        assertEquals("device-1", GATADevice.getDeviceName());
        assertEquals("release-keys", GATADevice.getDeviceTags());
        assertEquals("model-1", GATADevice.getDeviceType(context));
        assertEquals("15", GATADevice.getOs());
    }

    @Test
    public void ipIsTheWifiAddressThenAnIpv6() throws Exception {
        WifiManager wifi = context.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, 5}));
        shadowOf(wifi).setConnectionInfo(info);
        String ip = GATADevice.getIp(context);
        // The Wi-Fi address comes first, then a comma and the other part, which must carry no %
        // zone suffix.
        assertTrue(ip, ip.startsWith("192.0.2.5,"));
        assertFalse(ip, ip.contains("%"));

        GATADevice.isGetDevice = false;
        assertEquals("10.0.0.1", GATADevice.getIp(context));
    }

    @Test
    public void macIsBlankWhenSwitchedOffAndNullWithWifiOff() {
        context.getSystemService(WifiManager.class).setWifiEnabled(false);
        // Wi-Fi off gives null while the switch is on, but "" once it is off.
        assertNull(GATADevice.getMac(context));
        GATADevice.isGetDevice = false;
        assertEquals("", GATADevice.getMac(context));
    }

    @Test
    public void networkTypeNamesTheConnection() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        telephony.setSimOperatorName("Op");
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", GATADevice.getNetworkType(context));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // A mobile LTE connection is named as the SIM operator name plus 4G, here "Op4G".
        assertEquals("Op4G", GATADevice.getNetworkType(context));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // No active network gives "NONE".
        assertEquals("NONE", GATADevice.getNetworkType(context));
    }

    @Test
    public void operatorCodesSplitTheSimOperator() {
        telephony.setSimOperator("46001");
        telephony.setSimOperatorName("Op");
        assertEquals("Op", GATADevice.getOperator(context));
        // "46001" splits into its first three digits as MCC, 460, and the rest as MNC, 01.
        assertEquals("460", GATADevice.getMcc(context));
        assertEquals("01", GATADevice.getMnc(context));
    }

    @Test
    @Config(qualifiers = "fr-rFR-w400dp-h700dp-mdpi")
    public void screenLocaleAndUserAgent() {
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; Gerät\u00e9)");
        assertEquals("400*700", GATADevice.getResolution(context));
        // Only the language code is returned, not the fr-FR region.
        assertEquals("fr", GATADevice.getSystemLanguage(context));
        assertEquals("Mozilla/5.0 (Linux; Android 15; Ger\\u00e4t\\u00e9)", GATADevice.getUserAgent(context));
    }
}

/*
 * Collects device and network facts: build fields, screen size, language, user agent, SIM operator
 * codes, network type, MAC and IP, plus a family of identifiers kept through DeviceIdStore.
 * getDeviceId takes the first non-empty ID from a fixed chain and saves it, and getImeis builds on
 * that choice. Two static flags shared across callers gate collection: isGetDevice blocks the MAC
 * and IP reads, and isGetAndroidId blocks the Android ID, which also feeds the generated sole ID.
 * Several getters catch exceptions and return "" or null instead of throwing.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quadatix.android.gatasdkbase.util.DeviceIdStore;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.StringHasher;
import com.quadatix.android.gatasdkbase.util.StringUtils;

import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Tool that the GATA collects and constructs data
 */
public class GATADevice {

    /**
     * When false, getMac returns "" and getIp returns a fixed address without reading the network
     * interfaces.
     */
    public static boolean isGetDevice = true;
    /**
     * When false, getAndroidID returns "" without querying settings. This also changes what
     * getDeviceId falls back to and what getSoleId hashes.
     */
    public static boolean isGetAndroidId = true;

    /**
     * The last value passed to setADID in this process; getADID reads the store, not this field.
     */
    public static String adId;

    static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static String getAndroidID(Context context) {
        String androidId = "";
        if (!isGetAndroidId) {
            return androidId;
        }

        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
        return androidId;
    }

    /**
     * 设备品牌
     */
    public static String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    /**
     * 硬件名称
     */
    public static String getDeviceHardware() {
        return Build.HARDWARE;
    }

    /**
     * Host值
     */
    public static String getDeviceHost() {
        return Build.HOST;
    }

    /**
     * 设备ID，获取方式：已保存的ID——>IMEI——>OAID——>ANDROID_ID——>ADID——>SOLE_ID
     */
    public static String getDeviceId(Context context) {
        // A stored non-empty ID always wins, so the chain below runs only when nothing non-empty
        // has been saved. Because "" is also saved when every source is empty, the next call tries
        // the chain again.
        String gataDeviceId = DeviceIdStore.readDeviceId(context);
        if (TextUtils.isEmpty(gataDeviceId)) {
            // Order matters: once a step yields a non-empty value, later sources are not queried.
            // getSoleId, tried last, creates and stores a new ID when none exists.
            gataDeviceId = GATADevice.getImei(context);
            if (TextUtils.isEmpty(gataDeviceId)) {
                gataDeviceId = GATADevice.getOAID(context);
            }
            if (TextUtils.isEmpty(gataDeviceId)) {
                gataDeviceId = GATADevice.getAndroidID(context);
            }
            if (TextUtils.isEmpty(gataDeviceId)) {
                gataDeviceId = GATADevice.getADID(context);
            }
            if (TextUtils.isEmpty(gataDeviceId)) {
                gataDeviceId = GATADevice.getSoleId(context);
            }
            if (TextUtils.isEmpty(gataDeviceId)) {
                gataDeviceId = "";
            }
            DeviceIdStore.saveDeviceId(context, gataDeviceId);
        }
        return gataDeviceId;
    }

    public static String getCuid(Context context) {
        String cuid = DeviceIdStore.readCuid(context);
        if (StringUtils.isEmpty(cuid)) {
            // A random UUID is created once and persisted, so later calls return the same value
            // while the store keeps it.
            cuid = UUID.randomUUID().toString();
            DeviceIdStore.saveCuid(context, cuid);
        }
        return cuid;
    }

    /**
     * 设备名称
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * 构建标签
     */
    public static String getDeviceTags() {
        return Build.TAGS;
    }


    /**
     * 设备型号
     */
    public static String getDeviceType(Context context) {
        return Build.MODEL;
    }

    /**
     * 获取IMEI，需要权限：READ_PHONE_STATE。
     */
    public static String getImei(Context context) {
        return DeviceIdReader.readImei(context);
    }

    public static String getImeis(Context context) {
        // The lead value is whatever getDeviceId chose, which may be an OAID, Android ID or
        // generated ID rather than an IMEI. Calling this also runs the device ID chain and its
        // save.
        return DeviceIdReader.readImeis(context, GATADevice.getDeviceId(context));
    }

    /**
     * 获取ip 地址， 需要权限 android.permission.ACCESS_WIFI_STATE
     */
    public static String getIp(Context context) {
        return IpAddressHelper.getIpAddresses(context, isGetDevice);
    }

    /**
     * 获取mac地址：Android 6.0 及以上从 wlan0 网卡读取，之前从 WifiInfo 读取。
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMac(Context context) {
        // Returns "" when collection is disabled, but null when Wi-Fi is off or the read fails, so
        // callers must handle both.
        if (!isGetDevice) {
            return "";
        }

        String strMac = null;
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (!manager.isWifiEnabled()) {
                return strMac;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                strMac = getWifiMacAddressAbove6();
            } else {
                WifiInfo wifiInfo = manager.getConnectionInfo();
                strMac = wifiInfo.getMacAddress();
            }
            return strMac;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strMac;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getWifiMacAddressAbove6() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any letter case, is used and the first match
                // returns. No match, a null hardware address or any exception yields "".
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. six bytes give
                    // "AA:BB:CC:DD:EE:FF:" before the trailing colon is removed.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取移动国家代码
     */
    public static String getMcc(Context context){
        try {
            TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();//获取sim卡的网络号

            if (!TextUtils.isEmpty(operator)) {
                // The first three characters of the SIM operator code, e.g. "31026" gives "310". A
                // code shorter than three characters throws and is caught, giving "".
                return operator.substring(0, 3);
            }
        } catch (Exception e) {
            GATALogger.exception(e);
        }

        return "";
    }

    /**
     * 获取移动网络代码
     */
    public static String getMnc(Context context){
        try {
            TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();//获取sim卡的网络号

            if (!TextUtils.isEmpty(operator)) {
                // The characters after the first three, e.g. "31026" gives "26". Codes shorter
                // than three characters throw, which is caught and gives "".
                return operator.substring(3,operator.length());
            }
        } catch (Exception e) {
            GATALogger.exception(e);
        }

        return "";
    }


    /**
     * 此方法需要权限，请求权限：<br>
     * {@code <uses-permissionandroid:name="android.permission.ACCESS_NETWORK_STATE"/>}<br>
     *
     * @return 网络类型
     *  / <br> "WIFI"    / <br> "2G"<br> "3G"<br> "4G"<br> "5G"<br> "NONE"<br> "MOBILE"
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getNetworkType(Context context) {
        String netType = "NONE";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active or available network the result stays "NONE". Mobile results are the
            // SIM operator name plus a generation suffix, e.g. an operator named "Carrier" on LTE
            // gives "Carrier4G". An unlisted mobile subtype gives plain "MOBILE" with no prefix,
            // and any other connection type gives "NONE".
            if (networkInfo != null && networkInfo.isAvailable()) {

                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = networkInfo.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_NR:
                            netType = getOperator(context) + "5G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = getOperator(context) + "4G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netType = getOperator(context) + "2G";
                            break;


                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = getOperator(context) + "3G";
                            break;

                        default:
                            netType = "MOBILE";
                            break;
                    }

                } else {
                    netType = "NONE";
                }
            }
        }
        return netType;
    }

    public static String getOperator(Context context) {
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        return tm.getSimOperatorName();
    }

    public static String getOs() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Width then height in pixels, joined by "*", e.g. "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 读取已保存的唯一ID，没有则生成并保存
     */
    public static String getSoleId(Context context) {
        String guid = DeviceIdStore.readSoleId(context);
        if (StringUtils.isEmpty(guid)) {
            // A new ID is a hash of a random UUID plus the Android ID, which is "" when
            // isGetAndroidId is false. It is persisted so that later calls return the same value.
            guid = StringHasher.hash(UUID.randomUUID().toString() + GATADevice.getAndroidID(context));
            DeviceIdStore.saveSoleId(context, guid);
        }
        return guid;
    }

    /**
     * 系统语言
     */
    public static String getSystemLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /***
     * 获取UserAgent
     */
    public static String getUserAgent(Context context) {
        if (context != null) {
            try {
                // A temporary WebView is created only to read its default user agent and is
                // destroyed right after. Any exception is logged and gives null, as a null context
                // does.
                WebView webView = new WebView(context);
                WebSettings webSettings = webView.getSettings();
                String userAgent = webSettings.getUserAgentString();
                webView.destroy();
                return StringUtils.normalize(userAgent);
            } catch (Exception e) {
                GATALogger.exception(e);
            }
        }
        return null;
    }

    public static void setADID(Context context, String adId) {
        // Both the store and the static field are updated; getDeviceId falls back to the stored
        // value.
        DeviceIdStore.saveAdId(context, adId);
        GATADevice.adId = adId;
    }

    public static String getADID(Context context) {
        return DeviceIdStore.readAdId(context);
    }

    public static void setOAID(Context context, String oaid) {
        // The stored OAID is the second source in getDeviceId's chain, so it has an effect only if
        // it is set before a device ID has been saved.
        DeviceIdStore.saveOaid(context, oaid);
    }

    public static String getOAID(Context context) {
        return DeviceIdStore.readOaid(context);
    }
}

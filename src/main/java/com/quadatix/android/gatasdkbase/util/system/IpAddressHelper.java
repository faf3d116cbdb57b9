/*
 * Produces a "v4,v6" address string. The IPv4 part comes from the Wi-Fi connection info when Wi-Fi
 * is on, and otherwise from the first non-loopback IPv4 interface address. The IPv6 part is the
 * first non-loopback IPv6 address with any zone suffix cut off. A part that is not found stays
 * empty, so with nothing found the result is ",".
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class IpAddressHelper {
    // IPv4
    @SuppressWarnings("MissingPermission")
    private static String intToIp(int ip) {
        return (ip & 0xFF) +
                "." +
                ((ip >> 8) & 0xFF) +
                "." +
                ((ip >> 16) & 0xFF) +
                "." +
                (ip >> 24 & 0xFF);
    }


    @SuppressWarnings("MissingPermission")
    private static String getWifiIpv4Address(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            return intToIp(wifiManager.getConnectionInfo().getIpAddress());
        }else {
            return getIpv4Address();
        }
    }

    public static String getIpAddresses(Context context, boolean isGetDevice) {
        if (!isGetDevice) {
            // With collection disabled, a fixed address is returned and no interface is read.
            return "10.0.0.1";
        }

        String ipV4 = getWifiIpv4Address(context);
        String ipV6 = getIpv6Address();

        if (null != ipV6 && ipV6.contains("%")) { //fc00::7777:7777:7777:7777%wlan0
            // e.g. "fe80::1%wlan0" becomes "fe80::1".
            ipV6 = ipV6.split("%")[0];
        }

        GATALogger.d("ipV4" + ipV4);
        GATALogger.d("ipV6" + ipV6);

        return ipV4 + ',' + ipV6;
    }

    // IPv4 地址的位数为 32，IPv6 地址的样子是这样的。
    // fe80::4e0a:f424:79d7:6c6d%wlan0
    private static String getIpv6Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses();
                for (InetAddress addr : Collections.list(addrs)) {
                    // Link-local addresses are not excluded, so the first IPv6 address found may
                    // be one.
                    if (addr instanceof Inet6Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "";
    }

    private static String getIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses();
                for (InetAddress addr : Collections.list(addrs)) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "";
    }
}

package com.syvavan.tv.utils;

import android.content.Context;

import com.mirono.loglib.log.MacUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceInfo {

    /**
     * The Wi-Fi MAC when Wi-Fi is on, else eth0's, upper case without colons; null when there is
     * none.
     */
    public static String getMacAddress(Context context) {
        return MacUtils.getWifiMac(context);
    }

    /**
     * The device id (hid) the API knows the box by: its MAC address.
     */
    public static String getDeviceId(Context context) {
        return getMacAddress(context);
    }

    /**
     * The first IPv4 address that is not a loopback one, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.info("DeviceInfo getIpAddress-->" + e.toString());
        }
        return "";
    }
}

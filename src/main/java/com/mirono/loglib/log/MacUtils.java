/*
 * Reads a device MAC address as a hexadecimal string. getWifiMac uses the Wi-Fi connection info
 * while Wi-Fi is enabled, strips colons and upper-cases the result. Otherwise it falls back to
 * formatMac, which reads eth0's hardware address through readEth0Address. getEthernetMac reads
 * eth0 on its own and returns lower-case hex with no separators. Each method returns null when no
 * address is found.
 */
package com.mirono.loglib.log;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacUtils {
	// 需要权限 android.permission.ACCESS_WIFI_STATE
	public static String getWifiMac(Context context) {// 如果wifi没有打开则取eth0的mac
		String macSerial = null;
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		System.out.println(wm.getWifiState());
		if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {// 说明wifi开启
			WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
			macSerial = wi != null ? wi.getMacAddress() : null;
			System.out.println("mac:" + macSerial);
			if (macSerial != null && macSerial.contains(":")) {
				// 如果有冒号会都排除
				String[] mac = macSerial.split(":");
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < mac.length; i++) {
					sBuffer.append(mac[i]);
				}
				macSerial = sBuffer.toString().toUpperCase();
				System.out.println(macSerial);
			} else if (macSerial != null) {
				macSerial = macSerial.toUpperCase();
			}
		} else {
			// formatMac(false) yields upper-case hex without colons, the same form as the Wi-Fi
			// branch.
			macSerial = formatMac(false); // 如果wifi不能用取eth0
		}

		return macSerial;
	}

	/**
	 * 获取有线网eth0的mac地址
	 */
	public static String getEthernetMac() {
		Enumeration<NetworkInterface> interfaces;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface iF = interfaces.nextElement();
				if(iF.getName().equals("eth0")){
					byte[] addr = iF.getHardwareAddress();
					if (addr == null) {
						return null;
					}
					StringBuffer buf = new StringBuffer();
					for (int i = 0; i < addr.length; i++) {
						// Masking with 0xFF maps negative bytes to 0–255, and single digits are
						// zero-padded; for example, byte 0x0A gives a, then 0a.
						String hex = Integer.toHexString(0xFF & addr[i]);
						if (hex.length() == 1) {
							buf.append('0');
						}
						buf.append(hex);
					}
					return buf.toString();
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化eth0 mac地址，withColon为true时以冒号分隔
	 */

	public static String formatMac(boolean withColon) {
		byte[] buf = readEth0Address();
		StringBuffer sBuf = new StringBuffer();
		if (buf == null) {
			return null;
		}
		for (int i = 0; i < buf.length; i++) {
			String temp = Integer.toHexString(buf[i] & 0xFF);

			if (temp.length() == 1) {
				sBuf.append("0");
			}
			sBuf.append(temp.toUpperCase());

			if (withColon) {
				sBuf.append(":");
			}
		}
		if (withColon) {
			int idx = sBuf.lastIndexOf(":");
			sBuf.deleteCharAt(idx);
		}
		return sBuf.toString();
	}

	/**
	 * Returns the hardware address of the first interface named eth0. It returns null if there is
	 * none or if listing the interfaces fails.
	 */
	private static byte[] readEth0Address() {
		Enumeration<NetworkInterface> interfaces;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface iF = interfaces.nextElement();
				if(iF.getName().equals("eth0")){
					return iF.getHardwareAddress();
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}


}

/*
 * Gathers hardware and platform identifiers and keeps a generated ID. Each getter swallows any
 * failure and returns null, and nullIfEmpty turns empty, all-zero or "unknown" values into null,
 * so missing and unreadable identifiers look the same. buildIdentifierJson collects whichever
 * identifiers are present into one JSON string. The generated UDID is stored and read through a
 * lazily created ReferrerPrefs.
 */
package com.vallalix.android.tapzoo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vallalix.android.tapzoo.ReferrerPrefs;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Collects device identifiers and keeps a generated UDID.
 */
public class DeviceIdentifiers {
	private Context context;
	public DeviceIdentifiers(Context app) {
		context = app;
	}
	public String buildIdentifierJson() {
		org.json.JSONObject json = new org.json.JSONObject();
		putIfPresent(json, "imei", getImei());
		putIfPresent(json, "mac_address", getMacAddress());
		putIfPresent(json, "odin", getOdin());
		putIfPresent(json, "android_serial", getSerial());
		putIfPresent(json, "android_id", getAndroidId());
		// Returns null rather than "{}" when no identifier was found.
		return json.length() > 0 ? json.toString() : null;
	}
	/**
	 * Exceptions from put are swallowed, so a failing key is simply left out.
	 */
	private void putIfPresent(org.json.JSONObject json, String key, String value) {
		if (value != null) {
			try {
				json.put(key, value);
			} catch (Throwable e) {
			}
		}
	}
	/**
	 * SHA-1 hex digest of the colon-stripped Wi-Fi MAC; null whenever the MAC is null.
	 */
	public String getOdin() {
		final String macAddress = getMacAddress();
		return sha1(macAddress);
	}
	public String getAndroidId() {
		final ContentResolver context = this.context.getContentResolver();
		final String attribute = Settings.System.ANDROID_ID;
		String value = null;
		try {
			value = Settings.System.getString(context, attribute);
		} catch (Throwable e) {
		}
		return value;
	}

	public String getSerial(){
		String value = null;
		// Build.SERIAL is read by reflection and only on API level 9 or higher; lower levels
		// return null.
		if(Build.VERSION.SDK_INT >= 9){
			try {
				Field field = Build.class.getField("SERIAL");
				value = nullIfEmpty((String) field.get(null));
			} catch (Throwable e) {}
		}
		return value;
	}
	/**
	 * Uses the TelephonyManager to get the device id (IMEI).
	 */
	public String getImei() {
		String value = null;
		try {
			final TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The device ID passes through nullIfEmpty, so an all-zero ID becomes null.
			value = manager == null ? null : nullIfEmpty(manager.getDeviceId());
		} catch (Throwable e) {
		}
		return value;
	}
	private String sha1(String text) {
		if (text == null) {
			return null;
		}
		String value = null;
		try {
			final MessageDigest md = MessageDigest.getInstance("SHA-1");
			// ISO-8859-1 encodes each char as one byte, so text.length() equals the byte count
			// passed to update.
			final byte odin[] = text.getBytes("iso-8859-1");
			md.update(odin, 0, text.length());
			byte[] sha1hash = md.digest();
			value = toHex(sha1hash);
		} catch (Throwable e) {
		}
		return value;
	}
	private String toHex(byte[] buf) {
		StringBuilder hexChars = new StringBuilder();
		for (int i = 0; i < buf.length; i++) {
			for (int j = 0; j < 2; j++) {
				// j = 0 takes the high nibble (shift 4), j = 1 the low one; the mask drops the
				// byte's sign extension, so 0xAF gives 'a' then 'f'.
				int halfByte = (buf[i] >>> (1 - j) * 4) & 0x0F;
				if ((0 <= halfByte) && (halfByte <= 9))
					hexChars.append((char) ('0' + halfByte));
				else
					hexChars.append((char) ('a' + (halfByte - 10)));
			}
		}
		return hexChars.toString();
	}
	public String getMacAddress() {
		return stripColons(getWifiMac());
	}
	private String getWifiMac() {
		String value = null;
		try {
			final WifiManager manager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo info = manager == null ? null : manager
					.getConnectionInfo();
			value = info == null ? null : nullIfEmpty(info.getMacAddress());
		} catch (Throwable e) {
		}
		return value;
	}
	private String stripColons(String value) {
		// Turns "aa:bb:cc" into "aabbcc".
		return value == null ? null : value.replace(":", "");
	}
	private String nullIfEmpty(String value) {
		// For example "", "0000" and "unknown" all become null; "0+" matches only strings made
		// entirely of zeros.
		if (value == null || value.length() == 0 || value.matches("0+")
				|| value.equals("unknown")) {
			value = null;
		}
		return value;
	}

	private ReferrerPrefs uuidStore;
	private ReferrerPrefs getUuidStore() {
		if (uuidStore == null) {
			uuidStore = new ReferrerPrefs(context);
		}
		return uuidStore;
	}
	public String getGeneratedId() {
		// Returns whatever ReferrerPrefs holds; generateUuid is what stores a value there.
		return getUuidStore().getGeneratedUdid();
	}
	public String generateUuid() {
		// Produces "ff" plus the 32 hex digits of a random UUID, 34 characters in all, and stores
		// it through setGeneratedUdid.
		final String value = "ff" + UUID.randomUUID().toString().replace("-", "");
		getUuidStore().setGeneratedUdid(value);
		return value;
	}
}

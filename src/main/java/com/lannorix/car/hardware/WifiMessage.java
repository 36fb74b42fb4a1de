/*
 * Models one command message sent over the Wi-Fi link as a WifiMasage element. Outgoing messages
 * come from the create factories, and toXml turns them into a single line of XML. Incoming
 * messages are filled by parseAttributes from the element's attributes. WifiMessageParser stores
 * the element's text in result, and isSuccess compares that text with success.
 */
package com.lannorix.car.hardware;

import android.text.TextUtils;

import com.lannorix.car.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class WifiMessage {


	private String type = "cmd";
	private String name = "";
	/**
	 * Text content of the incoming element, set by WifiMessageParser.
	 */
	String result = "";


	public String value = "";

	/**
	 * 附加到消息标签上的属性
	 */
	private String extra = "";


	public WifiMessage() {
	}

	public WifiMessage(String name, String value) {
		this.name = name;
		this.value = value;
	}

	private WifiMessage(String name, String value, String extra) {
		this.name = name;
		this.value = value;
		this.extra = extra;
	}

	public boolean isSuccess() {
		// A null result gives false; otherwise the text must equal success exactly.
		return result == null ? false : result.equals(SUCCESS_VALUE);
	}

	String mobileKey = "";
	String deviceKey = "";

	public Map<String, String> attributes = new HashMap<>();
	public String toString() {
		String str = "HardwareResult ["  //
				+ "type=" + type //
				+ ", name=" + name //
				+ ", result=" + result  //
				+ ", value=" + value //
				+ ", total=" + total //
				+ ", used=" + used //
				+ ", free=" + free //
				;

		StringBuffer buffer = new StringBuffer();
		if (!UiUtils.isMapEmpty(attributes)) {
			buffer = new StringBuffer();
			for (Map.Entry<String, String> item : attributes.entrySet()) {
				// Entries are joined with no separator, for example a=1b=2.
				buffer.append(item.getKey() + "=" + item.getValue());
			}
		}
		if (buffer.length() > 0) {
			return str + buffer.toString() + "]";
		} else {
			return str + "]";
		}


	}

	public String toXml() {
		String param = "";
		if (!TextUtils.isEmpty(extra)) {
			param = extra;
		}
		// For example, createPlayTrack("A","B") gives <WifiMasage type="cmd" name="playTrack"
		// album="A" track="B"></WifiMasage> followed by a newline, with an empty body because
		// value is empty.
		return String.format(MESSAGE_FORMAT //
				, name, param, value //
		);

	}


	public long total = 0L;
	private long used = 0L;
	public long free = 0L;

	private final static Object SUCCESS_VALUE = "success";

	private static String MESSAGE_FORMAT = "<WifiMasage type=\"cmd\" name=\"%s\"%s>%s</WifiMasage>\n";

	/**
	 * <setwifiparameters>
	 */
	private static String WIFI_SET_FORMAT = " encrypt=\"WPA2\" tkip_aes=\"aes\" encrypt_len=\"64\" format=\"ASCII\" password=\"%s\" ssid=\"%s\"";

	public static WifiMessage createSetWifi(String ssid, String password) {
		return new WifiMessage("setwifiparameters", //
				"", //
				String.format(WIFI_SET_FORMAT, password, ssid));
	}
	/**
	 * <systime>
	 */
	private static String TIME_FORMAT = " valuetime=\"%s\" zone=\"GMT+8:00\"";

	public static WifiMessage createSysTime() {
		// Uses the device's default time zone for the formatted time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		return new WifiMessage("systime", //
				"", //
				String.format(TIME_FORMAT, str));
	}


	/**
	 * <playTrack>
	 */
	private static String TRACK_FORMAT = " album=\"%s\" track=\"%s\"";

	public static WifiMessage createPlayTrack(String albumTitle, String trackTitl) {
		return new WifiMessage("playTrack", //
				"", //
				String.format(TRACK_FORMAT, albumTitle, trackTitl));
	}


	public void parseAttributes(XmlPullParser xml) {
		for (int i = 0; i < xml.getAttributeCount(); i++) {
			String value = xml.getAttributeValue(i);
			// Empty attribute values are skipped, so those fields keep their defaults.
			if (TextUtils.isEmpty(value))continue;
			String name = xml.getAttributeName(i);

			switch (name) {
				case "type":
					type = value;
					break;
				case "name":
					this.name = value;
					break;
				case "value":
					this.value = value;
					break;
				case "total":
					try {
						// If a number cannot be parsed, the field keeps its earlier value.
						total = Long.valueOf(value);
					} catch (NumberFormatException ignored) {
					}
					break;
				case "used":
					try {
						used = Long.valueOf(value);
					} catch (NumberFormatException ignored) {
					}
					break;
				case "free":
					try {
						free = Long.valueOf(value);
					} catch (NumberFormatException ignored) {
					}
					break;
				case "mobilekey":
					mobileKey = value;
					break;
				case "devicekey":
					deviceKey = value;
					break;
				default:
					// Any attribute not named above goes into the map; a repeated name replaces
					// the earlier value.
					attributes.put(name, value);
					break;
			}

		}
	}
}

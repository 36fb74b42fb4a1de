/*
 * Turns one received XML string into a WifiMessage. Each WifiMasage start tag creates a new
 * message and reads its attributes, so the last such element wins. Every TEXT event after it
 * overwrites result. Parse and I/O errors give null.
 */
package com.lannorix.car.hardware;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class WifiMessageParser {


	public static WifiMessage parse(String msg) {
		WifiMessage message = null;
		XmlPullParser xml = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		try {

			// The text is encoded as UTF-8 bytes and read back with the same encoding. An
			// unsupported-encoding error is an IOException and is caught below.
			xml.setInput(new ByteArrayInputStream(msg.getBytes("UTF-8")), "UTF-8");
			int eventType = xml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = xml.getName(); //获取解析器当前指向的元素的名称
						if (name.equals("WifiMasage")) {
							message = new WifiMessage();
							message.parseAttributes(xml);
						}

						break;
					case XmlPullParser.TEXT:
						if (message != null) {
							// A TEXT event before any WifiMasage tag is ignored.
							message.result = xml.getText();
						}
						break;

					default:
						break;
				}
				eventType = xml.next();
			}
		} catch (XmlPullParserException ex) {
            message = null;
        } catch (IOException ex) {
            message = null;
        }

		return message;
	}

}

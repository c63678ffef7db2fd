/*
 * Stand-in for the USB camera library's DeviceFilter: one <usb-device> entry of an xml resource.
 */
package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads only the vendor-id, product-id, class and subclass attributes of each usb-device entry;
 * the library's DeviceFilter also matches on protocol and on manufacturer, product and serial
 * names, so an entry that relies on those matches more devices here.
 */
public final class DeviceFilter {
	/** -1 where the entry names no value: it matches anything. */
	private final int mVendorId, mProductId, mClass, mSubclass;

	private DeviceFilter(final XmlPullParser parser) {
		mVendorId = intAttribute(parser, "vendor-id");
		mProductId = intAttribute(parser, "product-id");
		mClass = intAttribute(parser, "class");
		mSubclass = intAttribute(parser, "subclass");
	}

	private static int intAttribute(final XmlPullParser parser, final String name) {
		final String value = parser.getAttributeValue(null, name);
		return value == null ? -1 : Integer.decode(value);
	}

	/** The <usb-device> entries of the xml resource, in their order. */
	public static List<DeviceFilter> getDeviceFilters(final Context context, final int deviceFilterXmlId) {
		final List<DeviceFilter> filters = new ArrayList<>();
		try (XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId)) {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
					filters.add(new DeviceFilter(parser));
				}
			}
		} catch (final XmlPullParserException | IOException e) {
			throw new IllegalArgumentException("unreadable device filter", e);
		}
		return filters;
	}

	public boolean matches(final UsbDevice device) {
		return (mVendorId == -1 || device.getVendorId() == mVendorId)
			&& (mProductId == -1 || device.getProductId() == mProductId)
			&& (mClass == -1 || device.getDeviceClass() == mClass)
			&& (mSubclass == -1 || device.getDeviceSubclass() == mSubclass);
	}
}

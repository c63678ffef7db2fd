/*
 * Stand-in for the USB camera library's UVCCamera: only the mute flag the app sets.
 */
package com.serenegiant.usb;

public class UVCCamera {
	public static boolean isMuteOn = false;
}

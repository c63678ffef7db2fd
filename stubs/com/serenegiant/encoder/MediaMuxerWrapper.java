/*
 * Stand-in for the USB camera library's MediaMuxerWrapper: only where recordings are written and
 * how they are named; the encoding itself belongs to the device.
 */
package com.serenegiant.encoder;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaMuxerWrapper {
	private static final String DIR_NAME = "USBCamera";
	private static final String TEMP_VIDEO_NAME = "recording.tmp";

	/** The folder under external storage's Movies directory that holds the videos; created when missing. */
	public static File getVideoFolder() {
		final File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES + "/" + DIR_NAME);
		dir.mkdirs();
		return dir;
	}

	/** The one file a recording goes to until it is saved or deleted; not a .mp4, so no list shows it. */
	public static File getTempVideoFile() {
		return new File(getVideoFolder(), TEMP_VIDEO_NAME);
	}

	/** The current date and time, safe in a file name. */
	public static String getDateTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
	}
}

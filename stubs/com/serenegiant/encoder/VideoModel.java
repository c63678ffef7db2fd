/*
 * Stand-in for the USB camera library's VideoModel: the metadata a recording is saved under.
 */
package com.serenegiant.encoder;

public class VideoModel {
	public String patientID = "";
	public String testInfo = "";
	public String clinicianInfo = "";

	/** The three values and the current date-time string joined with "_", as an .mp4 name. */
	public String getFileName() {
		return patientID + "_" + testInfo + "_" + clinicianInfo + "_" + MediaMuxerWrapper.getDateTimeString() + ".mp4";
	}
}

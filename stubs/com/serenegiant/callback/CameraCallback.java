/*
 * Stand-in for the USB camera library's camera callback: the events UVCCameraHandler reports.
 */
package com.serenegiant.callback;

public interface CameraCallback {
	void onOpen();
	void onClose();
	void onStartPreview();
	void onStopPreview();
	void onStartRecording();
	void onStopRecording();
	void onError(Exception e);
}

/*
 * Stand-in for the USB camera library's CameraViewInterface: the view the preview is drawn into.
 */
package com.serenegiant.widget;

import android.graphics.SurfaceTexture;

public interface CameraViewInterface {
	void setAspectRatio(float aspectRatio);
	void onResume();
	void onPause();
	SurfaceTexture getSurfaceTexture();
}

/*
 * Stand-in for the USB camera library's BaseActivity (the library is not served by any registry):
 * an AppCompatActivity with the task queue and the permission checks that CameraActivity calls.
 */
package com.serenegiant.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class BaseActivity extends AppCompatActivity {
	private static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 0x12345;
	private static final int REQUEST_PERMISSION_AUDIO_RECORDING = 0x234567;

	private final Handler mUIHandler = new Handler(Looper.getMainLooper());

	/** Runs the task on the main thread after delayMillis. */
	protected final void queueEvent(final Runnable task, final long delayMillis) {
		mUIHandler.postDelayed(task, delayMillis);
	}

	/** True when granted; otherwise asks for the permission and returns false. */
	protected boolean checkPermissionWriteExternalStorage() {
		return checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
	}

	/** True when granted; otherwise asks for the permission and returns false. */
	protected boolean checkPermissionAudio() {
		return checkPermission(Manifest.permission.RECORD_AUDIO, REQUEST_PERMISSION_AUDIO_RECORDING);
	}

	private boolean checkPermission(final String permission, final int requestCode) {
		if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		return false;
	}
}

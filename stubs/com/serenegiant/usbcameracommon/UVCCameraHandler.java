/*
 * Stand-in for the USB camera library's UVCCameraHandler. It keeps the camera's state and reports
 * each step to the callbacks, as the library does; the device's part (frames, encoding, sound) is
 * not here: a recording is an empty temp video file and a still image a blank PNG of preview size.
 */
package com.serenegiant.usbcameracommon;

import android.app.Activity;
import android.graphics.Bitmap;

import com.serenegiant.callback.CameraCallback;
import com.serenegiant.encoder.MediaMuxerWrapper;
import com.serenegiant.usb.USBMonitor.UsbControlBlock;
import com.serenegiant.widget.CameraViewInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UVCCameraHandler {
	private final int mWidth, mHeight;
	private final List<CameraCallback> mCallbacks = new CopyOnWriteArrayList<>();
	private boolean mOpened, mPreviewing;
	private FileOutputStream mRecording;

	private UVCCameraHandler(final int width, final int height) {
		mWidth = width;
		mHeight = height;
	}

	public static UVCCameraHandler createHandler(final Activity parent, final CameraViewInterface cameraView,
			final int encoderType, final int width, final int height, final int format) {
		return new UVCCameraHandler(width, height);
	}

	public void addCallback(final CameraCallback callback) {
		mCallbacks.add(callback);
	}

	public boolean isOpened() {
		return mOpened;
	}

	public boolean isRecording() {
		return mRecording != null;
	}

	public void open(final UsbControlBlock ctrlBlock) {
		mOpened = true;
		mCallbacks.forEach(CameraCallback::onOpen);
	}

	public void startPreview(final Object surface) {
		mPreviewing = true;
		mCallbacks.forEach(CameraCallback::onStartPreview);
	}

	public void stopPreview() {
		if (!mPreviewing) return;
		mPreviewing = false;
		mCallbacks.forEach(CameraCallback::onStopPreview);
	}

	/** Records to MediaMuxerWrapper.getTempVideoFile(). */
	public void startRecording() {
		try {
			mRecording = new FileOutputStream(MediaMuxerWrapper.getTempVideoFile());
		} catch (final IOException e) {
			mCallbacks.forEach(callback -> callback.onError(e));
			return;
		}
		mCallbacks.forEach(CameraCallback::onStartRecording);
	}

	public void stopRecording() {
		if (mRecording == null) return;
		try {
			mRecording.close();
		} catch (final IOException e) {
			mCallbacks.forEach(callback -> callback.onError(e));
		}
		mRecording = null;
		mCallbacks.forEach(CameraCallback::onStopRecording);
	}

	/** Writes a PNG named by the date-time string into the video folder. */
	public void captureStill() {
		final File file = new File(MediaMuxerWrapper.getVideoFolder(), MediaMuxerWrapper.getDateTimeString() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (final IOException e) {
			mCallbacks.forEach(callback -> callback.onError(e));
		}
	}

	public void close() {
		if (!mOpened) return;
		stopRecording();
		stopPreview();
		mOpened = false;
		mCallbacks.forEach(CameraCallback::onClose);
	}

	public void release() {
		close();
		mCallbacks.clear();
	}
}

/*
 * Stand-in for the USB camera library's UVCCameraTextureView: a TextureView kept at the preview's
 * aspect ratio that hands out a SurfaceTexture even before it is drawn.
 */
package com.serenegiant.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class UVCCameraTextureView extends TextureView implements CameraViewInterface {
	private float mRequestedAspect = -1;
	private SurfaceTexture mSurfaceTexture;

	public UVCCameraTextureView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAspectRatio(final float aspectRatio) {
		mRequestedAspect = aspectRatio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mRequestedAspect > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (width > height * mRequestedAspect) {
				width = (int) (height * mRequestedAspect);
			} else {
				height = (int) (width / mRequestedAspect);
			}
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public SurfaceTexture getSurfaceTexture() {
		final SurfaceTexture st = super.getSurfaceTexture();
		if (st != null) return st;
		if (mSurfaceTexture == null) mSurfaceTexture = new SurfaceTexture(0);
		return mSurfaceTexture;
	}

	/** The preview's rendering is the device's part: nothing to resume or pause here. */
	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
}

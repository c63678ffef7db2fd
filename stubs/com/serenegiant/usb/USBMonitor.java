/*
 * Stand-in for the USB camera library's USBMonitor, backed by Android's UsbManager: attach and
 * detach events, the device list and the permission request that connects a camera.
 */
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns UsbManager broadcasts into listener calls: attach and detach go straight through, and a
 * granted permission creates or reuses a control block by device name before onConnect.
 */
public final class USBMonitor {
	private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

	private final Context mContext;
	private final UsbManager mUsbManager;
	private final OnDeviceConnectListener mOnDeviceConnectListener;
	/** The connected devices' control blocks, by device name. */
	private final Map<String, UsbControlBlock> mCtrlBlocks = new HashMap<>();
	private PendingIntent mPermissionIntent;

	public interface OnDeviceConnectListener {
		void onAttach(UsbDevice device);
		void onDettach(UsbDevice device);
		void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);
		void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);
		void onCancel(UsbDevice device);
	}

	/** A connected device's handle, handed to UVCCameraHandler.open. */
	public static final class UsbControlBlock {
		/**
		 * The control block is empty in this stub, unlike the library's, which opens a
		 * UsbDeviceConnection to the device.
		 */
		private UsbControlBlock() {
		}
	}

	public USBMonitor(final Context context, final OnDeviceConnectListener listener) {
		mContext = context;
		mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		mOnDeviceConnectListener = listener;
	}

	/** Listens for attach, detach and permission answers, and reports each device already attached. */
	public synchronized void register() {
		if (mPermissionIntent != null) return;
		mPermissionIntent = PendingIntent.getBroadcast(mContext, 0,
			new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()), PendingIntent.FLAG_MUTABLE);
		final IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mUsbReceiver, filter);
		}
		for (final UsbDevice device : mUsbManager.getDeviceList().values()) {
			mOnDeviceConnectListener.onAttach(device);
		}
	}

	public synchronized void destroy() {
		if (mPermissionIntent != null) {
			mContext.unregisterReceiver(mUsbReceiver);
			mPermissionIntent = null;
		}
		// This only drops the control blocks, where the library closes each one's connection.
		mCtrlBlocks.clear();
	}

	/** The attached devices that match the filter. */
	public List<UsbDevice> getDeviceList(final DeviceFilter filter) {
		final List<UsbDevice> result = new ArrayList<>();
		for (final UsbDevice device : mUsbManager.getDeviceList().values()) {
			if (filter.matches(device)) result.add(device);
		}
		return result;
	}

	/** Connects at once when permission is granted, else asks UsbManager and waits for its answer. */
	public synchronized void requestPermission(final UsbDevice device) {
		if (mUsbManager.hasPermission(device)) {
			connect(device);
		} else {
			mUsbManager.requestPermission(device, mPermissionIntent);
		}
	}

	private void connect(final UsbDevice device) {
		UsbControlBlock ctrlBlock = mCtrlBlocks.get(device.getDeviceName());
		final boolean createNew = ctrlBlock == null;
		if (createNew) {
			ctrlBlock = new UsbControlBlock();
			mCtrlBlocks.put(device.getDeviceName(), ctrlBlock);
		}
		mOnDeviceConnectListener.onConnect(device, ctrlBlock, createNew);
	}

	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (device == null) return;
			final String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
					connect(device);
				} else {
					mOnDeviceConnectListener.onCancel(device);
				}
			} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				mOnDeviceConnectListener.onAttach(device);
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				final UsbControlBlock ctrlBlock = mCtrlBlocks.remove(device.getDeviceName());
				if (ctrlBlock != null) mOnDeviceConnectListener.onDisconnect(device, ctrlBlock);
				mOnDeviceConnectListener.onDettach(device);
			}
		}
	};
}

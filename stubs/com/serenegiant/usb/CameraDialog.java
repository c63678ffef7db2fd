/*
 * Stand-in for the USB camera library's CameraDialog: a plain dialog that lists the attached USB
 * devices and asks the parent's USBMonitor for permission to the one chosen.
 */
package com.serenegiant.usb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public final class CameraDialog {

	public interface CameraDialogParent {
		USBMonitor getUSBMonitor();
		void onDialogResult(boolean canceled);
	}

	/** The parent must be a CameraDialogParent; its onDialogResult is called on a choice and on cancel. */
	public static void showDialog(final Activity parent) {
		final CameraDialogParent dialogParent = (CameraDialogParent) parent;
		final List<UsbDevice> devices = new ArrayList<>(((UsbManager) parent.getSystemService(Context.USB_SERVICE)).getDeviceList().values());
		final String[] names = new String[devices.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = devices.get(i).getDeviceName();
		}
		new AlertDialog.Builder(parent)
			.setTitle("Select USB camera")
			.setItems(names, (dialog, which) -> {
				dialogParent.getUSBMonitor().requestPermission(devices.get(which));
				dialogParent.onDialogResult(false);
			})
			.setOnCancelListener(dialog -> dialogParent.onDialogResult(true))
			.show();
	}
}

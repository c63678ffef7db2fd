/*
 * Shared helpers for the Robolectric tests. They mount storage with a chosen free size, grant
 * permissions, register a mocked USB camera with the shadow UsbManager and write sized video files
 * with set times. They also give access to MaterialDialogs and idle the main looper after each
 * button click.
 */
package com.u3c.vesticam

import android.Manifest
import android.app.Application
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Environment
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.serenegiant.encoder.MediaMuxerWrapper
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.io.File

val app: Application get() = RuntimeEnvironment.getApplication()

/** Mounted external storage with freeMB megabytes free. */
fun mountStorage(freeMB: Int = 200) {
    // FileProvider keeps its roots in a static cache, which outlives the test that made it.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    // Blocks per megabyte is 1 MiB divided by the shadow block size. The default of 200 MB gives
    // 200 times that in free and available blocks, and twice that in total blocks.
    val blocks = freeMB * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE)
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks)
}

fun grantStorageAndAudio() = shadowOf(app).grantPermissions(
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)

/** A UVC camera (vendor 1234, product 5678) attached through the host's UsbManager. */
fun attachCamera(hasPermission: Boolean): UsbDevice {
    // UsbDevice is mocked, so only the stubbed getters below return these values; every other call
    // returns Mockito's defaults.
    val device = mock(UsbDevice::class.java)
    `when`(device.deviceName).thenReturn("/dev/bus/usb/001/002")
    `when`(device.vendorId).thenReturn(1234)
    `when`(device.productId).thenReturn(5678)
    `when`(device.deviceClass).thenReturn(239)
    `when`(device.deviceSubclass).thenReturn(2)
    // With hasPermission false the app must request permission, which the camera tests answer with
    // a broadcast.
    shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, hasPermission)
    return device
}

/**
 * Writes that many zero bytes and sets the modified time, which the gallery sorts by.
 */
fun videoFile(name: String, lastModified: Long, bytes: Int = 2048): File =
    File(MediaMuxerWrapper.getVideoFolder(), name).apply { writeBytes(ByteArray(bytes)); setLastModified(lastModified) }

fun latestMaterialDialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

/**
 * The dialog's body text; the !! fails for a dialog with no content view.
 */
val MaterialDialog.message: String get() = contentView!!.text.toString()

fun MaterialDialog.click(action: DialogAction) {
    getActionButton(action).performClick()
    ShadowLooper.idleMainLooper()
}

/*
 * Robolectric tests of the camera screen, driven through view clicks, dialog buttons and
 * broadcasts, with a mocked UVC device from TestSupport. Before each test, storage is mounted and
 * storage and audio permissions are granted. openCamera saves the device's serial and attaches the
 * device with permission, so the screen opens it on start. Each click is followed by idling the
 * main looper, so queued work runs before the asserts. Recording writes a temp file in the video
 * folder; the save path renames it from the name dialog's fields, and the delete path removes it.
 */
package com.u3c.vesticam

import android.Manifest
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.afollestad.materialdialogs.DialogAction
import com.serenegiant.callback.CameraCallback
import com.serenegiant.encoder.MediaMuxerWrapper
import com.serenegiant.encoder.VideoModel
import com.serenegiant.usb.UVCCamera
import com.u3c.vesticam.activity.CameraActivity
import com.u3c.vesticam.models.SavedDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {

    @Before
    fun setUp() {
        mountStorage()
        grantStorageAndAudio()
        // Any MediaPlayer the screen creates gets, for every data source, a 1000 ms duration and
        // no preparation delay; Robolectric needs this info before a source can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * setup() takes the screen through create, start, post-create, resume and visible. The looper
     * is then idled so that posted work, such as opening an attached camera, has finished before
     * the caller checks anything.
     */
    private fun startCamera(): CameraActivity =
        Robolectric.buildActivity(CameraActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

    /** A camera whose id was saved before, attached with permission: it opens as the screen starts. */
    private fun openCamera(): CameraActivity {
        SavedDeviceInfo.build(app).addDevice("1234-5678")
        attachCamera(hasPermission = true)
        // The open state is asserted here, so each caller starts from a live camera.
        return startCamera().also { assertTrue(it.mCameraHandler!!.isOpened) }
    }

    private fun CameraActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Fails with a cast error if the latest dialog is not a MaterialDialog, and with an assertion
     * error if its title or body differ.
     */
    private fun assertSorry(message: String) {
        val dialog = latestMaterialDialog()
        assertEquals("Sorry!", dialog.titleView.text.toString())
        assertEquals(message, dialog.message)
    }

    /**
     * Returns with the dialog that stopping raises, the one asking to save or delete the video, as
     * the latest dialog.
     */
    private fun record(camera: CameraActivity) {
        camera.click(R.id.start_button)
        assertTrue(camera.mCameraHandler!!.isRecording)
        camera.click(R.id.stop_button)
    }

    /**
     * Returns the filled dialog, so a test can read field errors afterwards or check whether the
     * dialog closed.
     */
    private fun fillNameDialog(patient: String, test: String, clinician: String) = ShadowDialog.getLatestDialog().apply {
        findViewById<EditText>(R.id.etPatientID).setText(patient)
        findViewById<EditText>(R.id.etTestInfoID).setText(test)
        findViewById<EditText>(R.id.etClinicianInfoID).setText(clinician)
        findViewById<Button>(R.id.btn_save).performClick()
    }

    /**
     * Names are sorted so comparisons do not depend on File.list order. The !! fails if the folder
     * cannot be listed.
     */
    private fun videoFolderNames() = MediaMuxerWrapper.getVideoFolder().list()!!.sorted()

    @Test
    fun unknownCameraIsChosenThenOpensOnPermissionAndIsSaved() {
        // Attached without permission, so the screen cannot open the device directly and shows a
        // chooser of attached devices instead.
        val device = attachCamera(hasPermission = false)
        val camera = startCamera()
        // The mock callback records that open and preview start were reported once permission
        // arrives.
        val events = mock(CameraCallback::class.java)
        camera.mCameraHandler!!.addCallback(events)
        val chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("/dev/bus/usb/001/002", chooser.items[0].toString())
        chooser.clickOnItem(0)
        // Choosing a device only asks the host for permission; the camera stays closed until the
        // grant broadcast comes.
        assertFalse(camera.mCameraHandler!!.isOpened)
        // The host's answer to UsbManager.requestPermission: the permission intent, granted.
        shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        // The broadcast is limited to this app's package and carries the device and a granted
        // flag, as the platform's reply would.
        app.sendBroadcast(Intent("com.serenegiant.USB_PERMISSION").setPackage(app.packageName)
            .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
        ShadowLooper.idleMainLooper()
        assertTrue(camera.mCameraHandler!!.isOpened)
        verify(events).onOpen()
        verify(events).onStartPreview()
        // For this mock the saved serial is 1234-5678, so a later start opens the device without a
        // chooser.
        assertEquals(listOf("1234-5678"), SavedDeviceInfo.build(app).savedDevicesSN)
    }

    @Test
    fun knownCameraOpensWithoutChooser() {
        openCamera()
        // No chooser was built, so there is no latest alert dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun recordThenSaveRenamesTempFileToModelName() {
        val camera = openCamera()
        camera.click(R.id.start_button)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.start_button).visibility)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.stop_button).visibility)
        // Starting writes to a fixed temp file in the video folder before any name is known.
        assertTrue(MediaMuxerWrapper.getTempVideoFile().exists())
        camera.click(R.id.stop_button)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.start_button).visibility)
        assertFalse(camera.mCameraHandler!!.isRecording)
        // Positive on the save-or-delete dialog opens the name dialog.
        latestMaterialDialog().click(DialogAction.POSITIVE)
        val nameDialog = fillNameDialog("P1", "T1", "C1")
        assertFalse(nameDialog.isShowing)
        // The temp file is gone and the folder holds one file, so saving moved it rather than
        // copying it.
        assertFalse(MediaMuxerWrapper.getTempVideoFile().exists())
        val saved = videoFolderNames()
        assertEquals(1, saved.size)
        // The saved name is patient_test_clinician_, then a run of digits and dashes, then .mp4.
        assertTrue(saved[0], saved[0].matches(Regex("P1_T1_C1_[0-9-]+\\.mp4")))
        // The entered fields are also kept as the stored video model.
        val model = SavedDeviceInfo.build(app).getVideoModel()
        assertEquals(listOf("P1", "T1", "C1"), listOf(model.patientID, model.testInfo, model.clinicianInfo))
    }

    @Test
    fun recordThenDeleteAsksAgainOnNoAndFinishesOnYes() {
        val camera = openCamera()
        record(camera)
        // Negative on save-or-delete asks to confirm the delete. Negative there returns to the
        // first question and keeps the temp file.
        latestMaterialDialog().click(DialogAction.NEGATIVE)
        assertEquals("Do you want to delete this video?", latestMaterialDialog().message)
        latestMaterialDialog().click(DialogAction.NEGATIVE)
        assertEquals("Do you want to save or delete this video?", latestMaterialDialog().message)
        assertTrue(MediaMuxerWrapper.getTempVideoFile().exists())
        // Second round: delete, then yes, removes the temp file and finishes the screen.
        latestMaterialDialog().click(DialogAction.NEGATIVE)
        latestMaterialDialog().click(DialogAction.POSITIVE)
        assertFalse(MediaMuxerWrapper.getTempVideoFile().exists())
        assertTrue(camera.isFinishing)
    }

    @Test
    fun nameDialogRefusesEmptyAndIllegalFields() {
        val camera = openCamera()
        record(camera)
        latestMaterialDialog().click(DialogAction.POSITIVE)
        // Each save with a bad field keeps the dialog open and marks that field; a slash counts as
        // an illegal character.
        var dialog = fillNameDialog("", "T1", "C1")
        assertEquals("This field is required", dialog.findViewById<EditText>(R.id.etPatientID).error)
        dialog = fillNameDialog("P1", "T/1", "C1")
        // Errors are recomputed on each attempt, so the corrected patient field no longer shows
        // one.
        assertNull(dialog.findViewById<EditText>(R.id.etPatientID).error)
        assertEquals("Should not contain Illegal characters", dialog.findViewById<EditText>(R.id.etTestInfoID).error)
        dialog = fillNameDialog("P1", "T1", "")
        assertEquals("This field is required", dialog.findViewById<EditText>(R.id.etClinicianInfoID).error)
        assertTrue(dialog.isShowing)
        // Nothing was renamed: the folder still holds only the temp file.
        assertEquals(listOf(MediaMuxerWrapper.getTempVideoFile().name), videoFolderNames())
    }

    @Test
    fun editMetadataIsPrefilledAndRenamesNothing() {
        // A stored model and an existing file, with no camera attached, show that editing needs no
        // recording.
        SavedDeviceInfo.build(app).saveVideoModel(VideoModel().apply { patientID = "P0"; testInfo = "T0"; clinicianInfo = "C0" })
        videoFile("kept.mp4", 1000)
        val camera = startCamera()
        camera.click(R.id.edit_button)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("P0", dialog.findViewById<EditText>(R.id.etPatientID).text.toString())
        assertEquals("C0", dialog.findViewById<EditText>(R.id.etClinicianInfoID).text.toString())
        fillNameDialog("P2", "T0", "C0")
        assertFalse(dialog.isShowing)
        assertEquals("P2", SavedDeviceInfo.build(app).getVideoModel().patientID)
        // Editing only updates the stored model; existing files keep their names.
        assertEquals(listOf("kept.mp4"), videoFolderNames())
    }

    @Test
    fun stillImageNeedsAnOpenCamera() {
        // With no camera opened, capture shows the connect message.
        startCamera().click(R.id.camera_capture)
        assertSorry("Please connect your camera.")
        openCamera().click(R.id.camera_capture)
        assertEquals("Still image was taken", ShadowToast.getTextOfLatestToast())
        // The still is saved as a png in the video folder and is the only file there.
        assertTrue(videoFolderNames().single().endsWith(".png"))
    }

    @Test
    fun muteTogglesIconAndIsRefusedWhileRecording() {
        val camera = openCamera()
        val mute = camera.findViewById<ImageView>(R.id.btnMute)
        camera.click(R.id.btnMute)
        // isMuteOn is read on the class, not on this screen, so its value stays set for the rest
        // of the test.
        assertTrue(UVCCamera.isMuteOn)
        assertEquals(R.drawable.ic_mic_off_24px, shadowOf(mute.drawable).createdFromResId)
        camera.click(R.id.btnMute)
        assertFalse(UVCCamera.isMuteOn)
        assertEquals(R.drawable.ic_mic_24px, shadowOf(mute.drawable).createdFromResId)
        // While recording, a click leaves the flag unchanged and only shows a toast.
        camera.click(R.id.start_button)
        camera.click(R.id.btnMute)
        assertFalse(UVCCamera.isMuteOn)
        assertEquals("Can't change mute mode during recording...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recordingNeedsStorageCameraAndPermissions() {
        // The camera is checked first: with no camera, the connect message shows even though
        // storage is mounted.
        startCamera().click(R.id.start_button)
        assertSorry("Please connect your camera.")
        // 100 MB free is refused and 101 MB passes on to the permission check, so more than 100 MB
        // is needed.
        mountStorage(freeMB = 100)
        val camera = openCamera()
        camera.click(R.id.start_button)
        assertSorry("Your device storage is not enough to record the video.")
        mountStorage(freeMB = 101)
        // With enough storage but audio denied, recording does not start and the screen asks for
        // RECORD_AUDIO alone.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        camera.click(R.id.start_button)
        assertFalse(camera.mCameraHandler!!.isRecording)
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(camera).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun detachWhileRecordingStopsAndCloses() {
        val camera = openCamera()
        camera.click(R.id.start_button)
        val device: UsbDevice = app.getSystemService(UsbManager::class.java).deviceList.values.single()
        // The detach broadcast for the open device stops recording, closes the camera and shows
        // the start button again.
        app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).setPackage(app.packageName).putExtra(UsbManager.EXTRA_DEVICE, device))
        ShadowLooper.idleMainLooper()
        assertFalse(camera.mCameraHandler!!.isRecording)
        assertFalse(camera.mCameraHandler!!.isOpened)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.start_button).visibility)
    }

    @Test
    fun restartReopensCameraThroughOneMonitor() {
        SavedDeviceInfo.build(app).addDevice("1234-5678")
        attachCamera(hasPermission = true)
        // stop() then start() runs the start path twice on one screen.
        val controller = Robolectric.buildActivity(CameraActivity::class.java).setup().stop().start()
        ShadowLooper.idleMainLooper()
        assertTrue(controller.get().mCameraHandler!!.isOpened)
        // After the stop and start there is one attach receiver, not two.
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(UsbManager.ACTION_USB_DEVICE_ATTACHED) })
    }
}

/*
 * Shows a live preview from a USB video camera, records video with optional sound, takes still
 * images and collects patient, test and clinician text used to name the saved recording. onStart
 * calls cameraSetting to build a fresh USB monitor and camera handler, then registers the monitor.
 * When a device is attached, a known device from the saved serial list gets a permission request;
 * otherwise a device picker opens. onConnect opens the handler, and its onOpen callback starts the
 * preview and remembers the device. When recording stops, the handler's callback offers save or
 * delete, and saving renames the temporary file through NameVideoDialog.
 */
package com.u3c.vesticam.activity

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.serenegiant.callback.CameraCallback
import com.serenegiant.common.BaseActivity
import com.serenegiant.encoder.MediaMuxerWrapper
import com.serenegiant.encoder.VideoModel
import com.serenegiant.usb.CameraDialog
import com.serenegiant.usb.DeviceFilter
import com.serenegiant.usb.USBMonitor
import com.serenegiant.usb.USBMonitor.OnDeviceConnectListener
import com.serenegiant.usb.USBMonitor.UsbControlBlock
import com.serenegiant.usb.UVCCamera
import com.serenegiant.usbcameracommon.UVCCameraHandler
import com.serenegiant.widget.CameraViewInterface
import com.serenegiant.widget.UVCCameraTextureView
import com.u3c.vesticam.R
import com.u3c.vesticam.base.CommonFunction
import com.u3c.vesticam.extentions.checkEmptyField
import com.u3c.vesticam.extentions.checkIllegalCharacters
import com.u3c.vesticam.extentions.clear
import com.u3c.vesticam.extentions.showDialog
import com.u3c.vesticam.lib.utils.DialogUtils
import com.u3c.vesticam.lib.utils.FileUtils
import com.u3c.vesticam.lib.utils.StorageUtils
import com.u3c.vesticam.models.Out
import com.u3c.vesticam.models.SavedDeviceInfo

import java.io.File
import java.io.IOException
import java.util.HashMap

/**
 * Acting as the picker's parent lets the device picker read the monitor through getUSBMonitor and
 * report back through onDialogResult, which clears the flag that keeps a second picker from
 * opening.
 */
@Suppress("DEPRECATION")
class CameraActivity : BaseActivity(), CameraDialog.CameraDialogParent {

    /**
     * Set in cameraSetting and cleared in onDestroy; the preview surface and the aspect ratio come
     * from this view.
     */
    private var mUVCCameraView: CameraViewInterface? = null
    /**
     * Rebuilt on every cameraSetting call and released and nulled in onDestroy; most callers use
     * !!, so they rely on cameraSetting having run in onStart.
     */
    var mCameraHandler: UVCCameraHandler? = null
    private var mUSBMonitor: USBMonitor? = null
    /**
     * Set in onConnect and read in the handler's onOpen callback to store the device's unique id
     * for later attaches.
     */
    var connectedDevice : UsbDevice? = null
    /**
     * Stays true from opening the picker until onDialogResult, so repeated attach events open at
     * most one picker.
     */
    private var isLaunchedCameraDialog : Boolean = false
    /**
     * Tracks the recording state for muteToggle; startRecord sets it true and stopRecord sets it
     * false.
     */
    private var isRecording = false

    private lateinit var startRecordButton: ImageView
    private lateinit var stopRecordButton: ImageView
    private lateinit var galleryButton: ImageView
    private lateinit var cameraIcon: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_camera)
        startRecordButton = findViewById(R.id.start_button)
        stopRecordButton = findViewById(R.id.stop_button)
        galleryButton = findViewById(R.id.gallery_button)
        cameraIcon = findViewById(R.id.camera_capture)
        // One listener is shared by all seven views and dispatches on the clicked view's id.
        arrayOf(findViewById<ImageView>(R.id.btnMute), startRecordButton, cameraIcon, stopRecordButton, galleryButton, findViewById<RelativeLayout>(R.id.back_button), findViewById<RelativeLayout>(R.id.edit_button)).forEach {
            it.setOnClickListener { v ->
                when (v.id) {
                    R.id.btnMute -> muteToggle()
                    R.id.start_button -> startRecord()
                    R.id.stop_button -> stopRecord()
                    R.id.gallery_button -> {
                        // When permissions are missing, the gallery does not open here; it opens
                        // later from onRequestPermissionsResult once all are granted.
                        if(permissionCheck()) {
                            gotoGalleryScreen()
                        }
                    }
                    R.id.back_button -> {
                        onBackPressed()
                    }
                    R.id.camera_capture -> {
                        captureStillImage()
                    }
                    R.id.edit_button -> {
                        // With false, the dialog only stores the entered names and renames no
                        // file.
                        NameVideoDialog(false).showDialog()
                    }
                }
            }
        }
        // The mute flag is static on UVCCamera and outlives this activity, so each new screen
        // starts with sound on.
        UVCCamera.isMuteOn = false
    }

    private fun muteToggle() {
        // The flag and its icon only change while not recording; during a recording a toast is
        // shown and nothing changes.
        if(!isRecording) {
            UVCCamera.isMuteOn = !UVCCamera.isMuteOn
            if (UVCCamera.isMuteOn) {
                findViewById<ImageView>(R.id.btnMute).setImageResource(R.drawable.ic_mic_off_24px)
            } else {
                findViewById<ImageView>(R.id.btnMute).setImageResource(R.drawable.ic_mic_24px)
            }
        }else{
            Toast.makeText(this, "Can't change mute mode during recording...", Toast.LENGTH_SHORT).show()
        }
    }


    private fun gotoGalleryScreen() {
        val intent = Intent(this, GalleryActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    private fun captureStillImage() {
        // Throws if cameraSetting has not yet created the handler.
        val handler = mCameraHandler!!
        if (handler.isOpened) {
            // Without write permission nothing is captured and no toast appears.
            if (checkPermissionWriteExternalStorage()) {
                handler.captureStill()
                Toast.makeText(this, "Still image was taken", Toast.LENGTH_LONG).show()
            }
        } else {
            DialogUtils.showOkayDialog(this, "Sorry!", "Please connect your camera.")
        }
    }
    private fun shootSound(isStartVideo: Boolean) {
        try{
            if(isStartVideo) {
                // The start sound plays a system UI file, and the player releases itself when
                // playback completes.
                val mPlayer = MediaPlayer.create(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"))
                mPlayer.setOnCompletionListener { it.release() }
                mPlayer.start()
            }else{
                // The stop sound is read from an app asset; the descriptor is closed once the data
                // source is set, before prepare.
                val mediaPlayer = MediaPlayer()
                val assetFileDescriptor = assets.openFd("stop_recording.mp3")
                mediaPlayer.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
                assetFileDescriptor.close()
                mediaPlayer.prepare()
                mediaPlayer.setOnCompletionListener { it.release() }
                mediaPlayer.start()
            }
        } catch (e: Exception) {
            // Any failure, such as a missing sound file, is only printed, so the recording flow
            // goes on silently.
            e.printStackTrace()
        }

    }
    private fun cameraSetting() {
        mUVCCameraView = findViewById<UVCCameraTextureView>(R.id.camera_view)
        // With 640 and 480 the ratio is 640 / 480.0 = 1.333.
        mUVCCameraView!!.setAspectRatio(PREVIEW_WIDTH / PREVIEW_HEIGHT.toFloat())
        // The monitor and handler of an earlier start are let go before new ones replace them.
        mUSBMonitor?.destroy()
        mCameraHandler?.release()
        mUSBMonitor = USBMonitor(this, mOnDeviceConnectListener)
        // USE_SURFACE_ENCODER is false, so the handler is created with encoder type 1.
        mCameraHandler = UVCCameraHandler.createHandler(this, mUVCCameraView,
            if (USE_SURFACE_ENCODER) 0 else 1, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_MODE)
        mCameraHandler!!.addCallback(object : CameraCallback {
            override fun onError(e: Exception) {}

            // Opening starts the preview and saves the device id, so the next attach of the same
            // camera skips the picker through getSavedDevice.
            override fun onOpen() {
                startPreview()
                if(connectedDevice != null){
                    val savedDeviceInfo = SavedDeviceInfo.build(this@CameraActivity)
                    savedDeviceInfo.addDevice(CommonFunction.getUniqueIdFromUSBDevice(connectedDevice!!))
                }
            }

            override fun onClose() {
                mCameraHandler!!.stopPreview()
            }

            override fun onStartPreview() {}

            override fun onStartRecording() {}
            override fun onStopPreview() {}
            // Reached once the handler finishes a recording; it plays the stop sound, then asks
            // whether to keep the file.
            override fun onStopRecording() {
                shootSound(false)
                Toast.makeText(this@CameraActivity, "Stopped the video recording", Toast.LENGTH_LONG).show()
                launchSaveConfirmDialog()
            }
        })
    }
    /**
     * Declining the delete confirmation shows this dialog again, so the user loops until the video
     * is either saved or deleted. A successful delete finishes the activity, and a failed one only
     * shows a message.
     */
    internal fun launchSaveConfirmDialog() {
        DialogUtils.showOkayNoDialog(this, "Video recording", "Do you want to save or delete this video?", "Save", "Delete", object: DialogUtils.OnOkayNoEvent{
            override fun onOkay() {
                NameVideoDialog(true).showDialog()
            }

            override fun onNo() {
                DialogUtils.showOkayNoDialog(this@CameraActivity, "Confirm", "Do you want to delete this video?", object: DialogUtils.OnOkayNoEvent{
                    override fun onOkay() {
                        val tempVideoFile = MediaMuxerWrapper.getTempVideoFile()
                        if(FileUtils.deleteFile(tempVideoFile)){
                            Toast.makeText(this@CameraActivity, "The video file was deleted successfully.", Toast.LENGTH_SHORT).show()
                            this@CameraActivity.finish()
                        }else{
                            DialogUtils.showOkayDialog(this@CameraActivity, "Sorry!", "It failed to delete this video")
                        }
                    }
                    override fun onNo() {
                        launchSaveConfirmDialog()
                    }
                })
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // cameraSetting must come first, because registerUSBMonitor dereferences mUSBMonitor with
        // !!.
        cameraSetting()
        registerUSBMonitor()
    }
    /**
     * On receiving a broadcast, it rebuilds the monitor and handler and registers again, just as
     * onStart does.
     */
    private inner class CameraAttachedNotifyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            cameraSetting()
            registerUSBMonitor()
        }
    }

    private fun registerUSBMonitor() {
        mUSBMonitor!!.register()
        // Pairs with the view's onPause in onStop.
        if (mUVCCameraView != null) mUVCCameraView!!.onResume()
    }

    /**
     * isNeedRename is true when reached from the save prompt after recording, so the temporary
     * video gets renamed.
     */
    internal inner class NameVideoDialog(val isNeedRename: Boolean) : Dialog(this@CameraActivity) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_name_video)
            // Fields are prefilled from the last saved model, so repeated recordings keep the
            // previous names.
            val videoModel = SavedDeviceInfo.build(context).getVideoModel()
            findViewById<EditText>(R.id.etPatientID).setText(videoModel.patientID)
            findViewById<EditText>(R.id.etTestInfoID).setText(videoModel.testInfo)
            findViewById<EditText>(R.id.etClinicianInfoID).setText(videoModel.clinicianInfo)

            arrayOf(findViewById<EditText>(R.id.etPatientID), findViewById<EditText>(R.id.etTestInfoID), findViewById<EditText>(R.id.etClinicianInfoID)).forEach {
                // Focusing a field puts the caret at the end of its text.
                it.setOnFocusChangeListener{v, hasFocus ->
                    if(hasFocus){
                        (v as EditText).setSelection(v.text.length)
                    }
                }
            }
            arrayOf(findViewById<TextView>(R.id.btnClearPatientId), findViewById<TextView>(R.id.btnClearTestId), findViewById<TextView>(R.id.btnClinicianId)).forEach {
                it.setOnClickListener { v ->
                    when (v.id) {
                        R.id.btnClearPatientId -> {
                            with(findViewById<EditText>(R.id.etPatientID)) {
                                clear()
                            }
                        }
                        R.id.btnClearTestId -> {
                            with(findViewById<EditText>(R.id.etTestInfoID)) {
                                clear()
                            }
                        }
                        R.id.btnClinicianId -> {
                            with(findViewById<EditText>(R.id.etClinicianInfoID)) {
                                clear()
                            }
                        }
                    }
                }
            }
            findViewById<Button>(R.id.btn_save).setOnClickListener {
                // A single outString is reused for all three fields. Each value is read with get()
                // right after that field's own checks and before the next field's checks reuse it,
                // so each let captures its own field's text.
                var outString = Out<String>()
                if(!findViewById<EditText>(R.id.etPatientID).checkEmptyField(outString)){
                    return@setOnClickListener
                }
                if(!findViewById<EditText>(R.id.etPatientID).checkIllegalCharacters(outString)){
                    return@setOnClickListener
                }

                outString.get()!!.let { patientID ->
                    if(!fileNameValidation("$patientID.mp4")){
                        findViewById<EditText>(R.id.etPatientID).error = "Invalid Character"
                        return@setOnClickListener
                    }
                    if(!findViewById<EditText>(R.id.etTestInfoID).checkEmptyField(outString)){
                        return@setOnClickListener
                    }
                    if(!findViewById<EditText>(R.id.etTestInfoID).checkIllegalCharacters(outString)){
                        return@setOnClickListener
                    }
                    outString.get()!!.let { testInfo ->
                        if(!fileNameValidation("$testInfo.mp4")){
                            findViewById<EditText>(R.id.etTestInfoID).error = "Invalid Character"
                            return@setOnClickListener
                        }
                        if(!findViewById<EditText>(R.id.etClinicianInfoID).checkEmptyField(outString)){
                            return@setOnClickListener
                        }
                        if(!findViewById<EditText>(R.id.etClinicianInfoID).checkIllegalCharacters(outString)){
                            return@setOnClickListener
                        }
                        outString.get()!!.let { clinicianInfo ->
                            if(!fileNameValidation("$clinicianInfo.mp4")){
                                findViewById<EditText>(R.id.etClinicianInfoID).error = "Invalid Character"
                                return@setOnClickListener
                            }

                            val saveVideoModel = VideoModel()
                            saveVideoModel.patientID = patientID
                            saveVideoModel.testInfo = testInfo
                            saveVideoModel.clinicianInfo = clinicianInfo
                            // The model is saved before the rename, so getVideoModel on the next
                            // lines reads the values just entered when it builds the target file
                            // name.
                            SavedDeviceInfo.build(context).saveVideoModel(saveVideoModel)
                            if(isNeedRename){
                                val fileName = "${MediaMuxerWrapper.getVideoFolder().path}/${SavedDeviceInfo.build(context).getVideoModel().fileName}"
                                val tempVideoFile = MediaMuxerWrapper.getTempVideoFile()
                                // The result of renameFile is ignored, so the dialog closes even
                                // if the rename fails.
                                FileUtils.renameFile(tempVideoFile, File(fileName))
                            }
                            dismiss()

                        }
                    }
                }

            }

        }
        /**
         * Returns false only when resolving the canonical path throws IOException. The relative
         * name resolves against the process's working directory, so no file is created or checked
         * for existence.
         */
        internal fun fileNameValidation(fileName: String) : Boolean{
            val file = File(fileName)
            return try{
                file.canonicalPath
                true
            }catch (e: IOException){
                false
            }
        }
    }

    internal fun launchCameraDialog(){
        // No picker opens while one is showing or while the camera is already open.
        if(!isLaunchedCameraDialog && !mCameraHandler!!.isOpened){
            isLaunchedCameraDialog = true
            CameraDialog.showDialog(this@CameraActivity)
        }
    }
    internal fun getSavedDevice(): UsbDevice? {
        // Only the first filter from the device filter XML is used to list devices.
        val deviceFilter = DeviceFilter.getDeviceFilters(this@CameraActivity, R.xml.device_filter)
        val devices = mUSBMonitor!!.getDeviceList(deviceFilter[0])
        val savedDeviceInfo = SavedDeviceInfo.build(this@CameraActivity)
        // The outer loop runs over the saved serials, so when several connected devices are known,
        // the one saved earliest in that list is returned. Returns null if none match.
        savedDeviceInfo.savedDevicesSN.let {
            it.forEach { deviceSN ->
                devices.forEach { device ->
                    if(deviceSN == CommonFunction.getUniqueIdFromUSBDevice(device)){
                        return device
                    }
                }
            }
        }
        return null
    }
    private val mOnDeviceConnectListener = object : OnDeviceConnectListener {
        // The attached device itself is ignored; the whole filtered device list is searched for
        // any saved device.
        override fun onAttach(device: UsbDevice) {
            val savedDevice = getSavedDevice()
            if(savedDevice == null){
                launchCameraDialog()
            }else {
                mUSBMonitor!!.requestPermission(savedDevice)
            }
        }
        override fun onConnect(device: UsbDevice, ctrlBlock: UsbControlBlock, createNew: Boolean) {
            connectedDevice = device
            // Opening the handler leads to its onOpen callback, which starts the preview.
            mCameraHandler!!.open(ctrlBlock)
        }

        override fun onDisconnect(device: UsbDevice, ctrlBlock: UsbControlBlock) {
            if (mCameraHandler != null) {
                // Queued with no delay; recording stops before the close, so a recording in
                // progress ends through stopRecord first.
                queueEvent({
                    stopRecord()
                    mCameraHandler!!.close()
                }, 0)
            }
        }

        override fun onDettach(device: UsbDevice) {}
        override fun onCancel(device: UsbDevice) {}
    }

    override fun onStop() {
        // The camera closes whenever the activity stops; the next onStart builds a new monitor and
        // handler.
        mCameraHandler!!.close()
        if (mUVCCameraView != null) mUVCCameraView!!.onPause()
        super.onStop()
    }

    override fun onDestroy() {
        if (DEBUG) Log.v(TAG, "onDestroy:")
        // Nulling the fields after release makes later null-checked calls, such as stopRecord from
        // a queued disconnect, do nothing.
        if (mCameraHandler != null) {
            mCameraHandler!!.release()
            mCameraHandler = null
        }
        if (mUSBMonitor != null) {
            mUSBMonitor!!.destroy()
            mUSBMonitor = null
        }
        mUVCCameraView = null
        super.onDestroy()
    }

    private fun startRecord() {
        // More than 100 MB must be free: 100 is refused and 101 is accepted.
        if(StorageUtils.getFreeEMemoryAsMB() > 100) {
            if (mCameraHandler!!.isOpened) {
                // If either permission is missing, nothing happens here.
                if (checkPermissionWriteExternalStorage() && checkPermissionAudio()) {
                    // If the handler is already recording, the else branch stops it without
                    // changing the buttons or isRecording.
                    if (!mCameraHandler!!.isRecording) {
                        shootSound(true)
                        startRecordButton.visibility = View.GONE
                        stopRecordButton.visibility = View.VISIBLE
                        Toast.makeText(this, "Started the video recording", Toast.LENGTH_LONG).show()
                        mCameraHandler!!.startRecording()
                        // Set after startRecording, so muteToggle is blocked from then until
                        // stopRecord.
                        isRecording = true
                    } else {
                        Toast.makeText(this, "Stopped the video recording", Toast.LENGTH_LONG).show()
                        mCameraHandler!!.stopRecording()
                    }
                }
            }else{
                DialogUtils.showOkayDialog(this, "Sorry!", "Please connect your camera.")
            }
        }else{
            DialogUtils.showOkayDialog(this, "Sorry!", "Your device storage is not enough to record the video.")
        }
    }

    /**
     * Does nothing when the handler is null or not recording, so both the stop button and a
     * disconnect can call it.
     */
    internal fun stopRecord() {
        mCameraHandler?.let{
            if(it.isRecording) {
                startRecordButton.visibility = View.VISIBLE
                stopRecordButton.visibility = View.GONE
                it.stopRecording()
                isRecording = false
            }
        }
    }

    private fun startPreview() {
        // A new Surface wraps the view's texture each time the preview starts.
        mCameraHandler!!.startPreview(Surface(mUVCCameraView!!.surfaceTexture))
    }

    override fun getUSBMonitor(): USBMonitor? {
        return mUSBMonitor
    }

    override fun onDialogResult(canceled: Boolean) {
        isLaunchedCameraDialog = false
    }
    companion object {
        private val USE_SURFACE_ENCODER = false
        private var DEBUG = true
        private var TAG = "CameraActivity"
        /**
         * These values feed both the handler's preview size and the view's aspect ratio in
         * cameraSetting.
         */
        private var PREVIEW_WIDTH = 640
        private var PREVIEW_HEIGHT = 480
        private var PREVIEW_MODE = 1
        protected val SETTINGS_HIDE_DELAY_MS = 2500
    }

    private val PERMISSION_REQUEST_CODE = 1001
    /**
     * Below API 23 this always returns true. Otherwise it requests both storage permissions if
     * either is missing and returns false, and the outcome arrives in onRequestPermissionsResult.
     */
    private fun permissionCheck(): Boolean {
        var permission = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                        (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                                (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))) {
            permission = false
        }
        if (!permission) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSION_REQUEST_CODE)
        }
        return permission
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Each permission starts as granted and is overwritten only by returned results. If
            // the arrays come back empty, all three stay granted and the gallery opens. If read
            // returns denied, the toast is shown instead.
            var map = HashMap<String, Int>()
            var permissionDenied = false
            // 許可状態を初期化
            map[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
            map[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            map[Manifest.permission.READ_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            // 結果を反映
            for (i in permissions.indices) {
                map[permissions[i]] = grantResults[i]
            }
            // 許可を拒否されたパーミッションがあるか確認
            if (map[Manifest.permission.CAMERA] != PackageManager.PERMISSION_GRANTED
                || map[Manifest.permission.WRITE_EXTERNAL_STORAGE] != PackageManager.PERMISSION_GRANTED
                || map[Manifest.permission.READ_EXTERNAL_STORAGE] != PackageManager.PERMISSION_GRANTED) {
                permissionDenied = true
            }
            // 結果を表示
            if (permissionDenied) {
                Toast.makeText(this, "Permission was denied", Toast.LENGTH_SHORT).show()
            } else {
                gotoGalleryScreen()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Back simply finishes the activity; onStop and onDestroy then close and release the camera.
     */
    override fun onBackPressed() {
        this.finish()
    }
}

/*
 * Keeps saved device serial numbers and a VideoModel, stored as one object in TinyDB under a fixed
 * key. build must run first, because it sets the shared mDB that update writes through. Each
 * mutating method saves the whole object immediately.
 */
package com.u3c.vesticam.models

import android.content.Context
import com.serenegiant.encoder.VideoModel
import com.u3c.vesticam.lib.utils.TinyDB

class SavedDeviceInfo private constructor() {

    var savedDevicesSN: ArrayList<String> = arrayListOf()
    companion object {
        private var mDB : TinyDB? = null
        private const val DEVICE_INFOMATION = "SavedDeviceInfo"
        fun build(context: Context): SavedDeviceInfo {
            mDB = TinyDB(context)
            // A NullPointerException while loading yields a fresh, empty instance.
            return try {
                mDB!!.getObject(DEVICE_INFOMATION, SavedDeviceInfo::class.java) as SavedDeviceInfo
            } catch (e: NullPointerException) {
                SavedDeviceInfo()
            }
        }
    }


    private var videoModel: VideoModel = VideoModel()

    fun saveVideoModel(videoModel: VideoModel) {
        this.videoModel = videoModel
        this.update()
    }

    fun getVideoModel(): VideoModel {
        return this.videoModel
    }

    fun addDevice(deviceSN: String?) {
        // Null or empty serials are ignored, and duplicates are not checked.
        if (deviceSN.isNullOrEmpty()) return
        savedDevicesSN.add(deviceSN)
        this.update()
    }

    fun update() {
        mDB!!.putObject(DEVICE_INFOMATION, this)
    }

    fun clear() {
        savedDevicesSN.clear()
        this.update()
    }
}

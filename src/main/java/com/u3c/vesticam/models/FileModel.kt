/*
 * Wraps a recorded file and derives display strings from it: modified time, size in MB or KB, and
 * video duration read through a FileProvider URI. Its ordering puts newer files first, which
 * FileUtils.getFileList relies on.
 */
package com.u3c.vesticam.models

import android.content.Context
import android.media.MediaMetadataRetriever

import androidx.core.content.FileProvider

import com.u3c.vesticam.lib.utils.DateTimeUtils

import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

class FileModel(var file: File) : Comparable<FileModel> {

    fun getCreatedTime(): String {
        return DateTimeUtils.getDateString(Date(this.file.lastModified()), "d MMMM (EEEE) hh:mm a")
    }

    fun getSize(): String {
        // Whole MB, rounded down; 1,572,864 bytes gives 1MB, while 524,288 bytes gives 0 and falls
        // back to 512KB.
        val size = (file.length() / (1024 * 1024f)).toInt()
        return if (size > 0) "${size}MB" else "${file.length() / 1024}KB"
    }

    fun getVideoLength(context: Context): String {
        val retriever = MediaMetadataRetriever()
        val timeInMilliSec = try {
            retriever.setDataSource(context, FileProvider.getUriForFile(context, "com.u3c.vesticam.lib.provider", file))
            // A video without duration metadata shows as 00:00.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
        } finally {
            // Released even when reading the metadata throws.
            retriever.release()
        }
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliSec)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliSec)
        // Seconds left after whole minutes; 125,000 ms gives 2 minutes and 125 - 120 = 5 seconds,
        // shown as 02:05.
        return String.format("%02d:%02d", minutes, seconds - minutes * 60)
    }

    override fun compareTo(other: FileModel): Int {
        // Returns -1 when this file is newer, so an ascending sort lists the newest first.
        return if (other.file.lastModified() < this.file.lastModified()) -1 else if (other.file.lastModified() == this.file.lastModified()) 0 else 1
    }
}

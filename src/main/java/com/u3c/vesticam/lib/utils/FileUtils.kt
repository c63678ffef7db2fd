/*
 * Lists, deletes, shares and renames .mp4 files in the video folder that MediaMuxerWrapper
 * returns. getFileList wraps each matching file in a FileModel and sorts the list by FileModel's
 * ordering, newest first. shareFile passes a FileProvider content URI to a system chooser.
 */
package com.u3c.vesticam.lib.utils

import android.content.Context
import android.content.Intent

import androidx.core.content.FileProvider

import com.serenegiant.encoder.MediaMuxerWrapper
import com.u3c.vesticam.models.FileModel

import java.io.File

/****** Helper class for listing, deleting, sharing and renaming videos  */
class FileUtils {

    companion object {

        val VIDEO = 0

        fun getFileList(): ArrayList<FileModel> {
            val fileList = ArrayList<FileModel>()
            // A folder that can't be listed gives an empty list.
            val files = MediaMuxerWrapper.getVideoFolder().listFiles() ?: return fileList
            for (file in files) {
                // Lowercasing lets names ending in .MP4 or .Mp4 match too.
                val name = file.name.toLowerCase()
                if (name.endsWith(".mp4")) {
                    fileList.add(FileModel(file))
                }
            }
            // FileModel orders by lastModified descending, so a file modified at 2000 ms comes
            // before one at 1000 ms.
            fileList.sort()
            return fileList
        }

        fun deleteFile(file: File): Boolean {
            // A missing file counts as deleted, so false means an existing file could not be
            // removed.
            return if (file.exists()) {
                file.delete()
            } else true
        }

        fun shareFile(context: Context, file: File, type: Int) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            // For a missing file, no chooser opens and nothing is reported to the caller.
            if (file.exists()) {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(context, "com.u3c.vesticam.lib.provider", file))
                // Any type other than VIDEO (0) is shared as an image.
                shareIntent.type = if (type == VIDEO) "video/*" else "image/*"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...")
                shareIntent.putExtra(Intent.EXTRA_TEXT, "This is the shared file from Vesticam app.")

                context.startActivity(Intent.createChooser(shareIntent, "Share File"))
            }
        }

        fun renameFile(from: File, to: File): Boolean {
            return from.renameTo(to)
        }

    }
}

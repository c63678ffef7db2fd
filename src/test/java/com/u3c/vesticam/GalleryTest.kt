/*
 * Robolectric tests of the way to the gallery and of the gallery itself. The camera's gallery
 * button asks for both storage permissions and opens the gallery only when both are granted. The
 * gallery lists the video folder's mp4 files, newest first, and a click on a row opens the player.
 * Durations come from ShadowMediaMetadataRetriever, keyed by each file's FileProvider content uri,
 * so a file with no registered entry shows 00:00.
 */
package com.u3c.vesticam

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.serenegiant.encoder.MediaMuxerWrapper
import com.u3c.vesticam.activity.CameraActivity
import com.u3c.vesticam.activity.GalleryActivity
import com.u3c.vesticam.activity.PlayActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    /**
     * Registers a duration for the file under its content uri for this provider authority, and
     * returns the same file so calls can be nested.
     */
    private fun withDuration(file: File, millis: Long) = file.also {
        val uri = FileProvider.getUriForFile(app, "com.u3c.vesticam.lib.provider", it)
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri),
            MediaMetadataRetriever.METADATA_KEY_DURATION, millis.toString())
    }

    @Test
    fun galleryButtonAsksForStorageThenOpensGallery() {
        mountStorage()
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        camera.findViewById<View>(R.id.gallery_button).performClick()
        val request = shadowOf(camera).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            request.requestedPermissions.toList())
        // Robolectric records the permission request as a started activity. Taking it off the
        // queue here lets the later check see the gallery start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(camera).nextStartedActivity.action)
        // One denial out of two gives the denied toast and no gallery.
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals("Permission was denied", ShadowToast.getTextOfLatestToast())
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertEquals(GalleryActivity::class.java.name, shadowOf(camera).nextStartedActivity.component!!.className)
    }

    @Test
    fun listsVideosNewestFirstAndOpensThePlayer() {
        // Zone and locale are fixed so the date text is the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        Locale.setDefault(Locale.US)
        mountStorage()
        withDuration(videoFile("older.mp4", 1_600_000_000_000L, 2048), 5_000)
        // 3 MB plus 5 bytes with 3,725,000 ms, which is 62 min 5 s. It shows as 3MB:62:05, so
        // minutes past 60 are not folded into hours.
        val newer = withDuration(videoFile("newer.MP4", 1_700_000_000_000L, 3 * 1024 * 1024 + 5), 3_725_000)
        // No duration is registered, so this row shows 00:00.
        videoFile("no-duration.mp4", 1_650_000_000_000L)
        videoFile("still.png", 1_800_000_000_000L)
        MediaMuxerWrapper.getTempVideoFile().writeText("recording")
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        val list = gallery.findViewById<RecyclerView>(R.id.videoList)
        // Three rows: the png and the temp recording are left out, while upper-case .MP4 is still
        // listed.
        assertEquals(3, list.adapter!!.itemCount)
        val rows = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        // Sorted by last-modified time, newest first: 1.7e12, then 1.65e12, then 1.6e12 ms.
        assertEquals(listOf("newer.MP4", "no-duration.mp4", "older.mp4"), rows.map { it.text(R.id.autofitTextView_fileName) })
        assertEquals("14 November (Tuesday) 10:13 PM", rows[0].text(R.id.dateTimeViewer))
        assertEquals(listOf("3MB:62:05", "2KB:00:00", "2KB:00:05"), rows.map { it.text(R.id.sizeLengthViewer) })
        rows[0].findViewById<View>(R.id.front_layout).performClick()
        assertEquals(PlayActivity::class.java.name, shadowOf(gallery).nextStartedActivity.component!!.className)
        // The row hands its file to the player through the static PlayActivity.fileModel.
        assertEquals(newer, PlayActivity.fileModel!!.file)
    }

    @Test
    fun unreadableVideoFolderListsNothing() {
        mountStorage()
        // The folder path is replaced by a plain file, so listing it fails and the adapter gets no
        // items.
        MediaMuxerWrapper.getVideoFolder().apply { delete(); writeText("not a folder") }
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        assertEquals(0, gallery.findViewById<RecyclerView>(R.id.videoList).adapter!!.itemCount)
    }
}

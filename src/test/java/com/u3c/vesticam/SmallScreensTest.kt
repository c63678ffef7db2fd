/*
 * Robolectric tests of smaller pieces: the progress dialogs a screen shows and hides,
 * StorageUtils' size formatting and its results before and after storage is mounted, the image
 * dialog and the search screen's layout. GalleryActivity serves only as a host screen for the
 * dialogs.
 */
package com.u3c.vesticam

import android.app.ProgressDialog
import android.os.Environment
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.u3c.vesticam.activity.GalleryActivity
import com.u3c.vesticam.activity.SearchActivity
import com.u3c.vesticam.dailogs.ShowImgDialog
import com.u3c.vesticam.lib.CustomProgressDialog
import com.u3c.vesticam.lib.utils.StorageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SmallScreensTest {

    @Test
    fun progressDialogsShowTheirTextAndClose() {
        val screen = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        fun CustomProgressDialog.message() = findViewById<TextView>(R.id.progressMessage).text.toString()
        // With no argument the text is the wait string; each later call shows a new dialog with
        // its own text.
        screen.showCustomProgressDialog()
        val waiting = ShadowDialog.getLatestDialog() as CustomProgressDialog
        assertEquals(screen.getString(R.string.wait), waiting.message())
        screen.showCustomProgressDialog("Saving")
        val saving = ShadowDialog.getLatestDialog() as CustomProgressDialog
        assertEquals("Saving", saving.message())
        // The custom dialog cannot be cancelled.
        assertFalse(shadowOf(saving).isCancelable)
        screen.showProgressDialog("Loading")
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals("Loading", shadowOf(progress).message.toString())
        // One hide closes both the custom and the plain progress dialog.
        screen.hideProgressDialog()
        assertFalse(saving.isShowing)
        assertFalse(progress.isShowing)
    }

    @Test
    fun storageFiguresAreFormattedOrError() {
        // Below 1024 the number is shown plain with grouping. From 1024 it is divided down to KB
        // and then MB, and MB is the largest unit, as 1,234,567MB shows.
        assertEquals("1,023", StorageUtils.formatSize(1023))
        assertEquals("2KB", StorageUtils.formatSize(2048))
        assertEquals("1,234MB", StorageUtils.formatSize(1234L * 1024 * 1024))
        assertEquals("1,234,567MB", StorageUtils.formatSize(1234567L * 1024 * 1024))
        // Before storage is mounted, the formatted figures are ERROR and the MB figure is 0.
        assertEquals(StorageUtils.ERROR, StorageUtils.getFreeEMemoryFormattedSize())
        assertEquals(StorageUtils.ERROR, StorageUtils.getTotalExternalMemorySize())
        assertEquals(0, StorageUtils.getFreeEMemoryAsMB())
        mountStorage(freeMB = 1234)
        assertEquals("1,234MB", StorageUtils.getFreeEMemoryFormattedSize())
        // mountStorage makes the total twice the free space, so 1,234MB free gives 2,468MB total.
        assertEquals("2,468MB", StorageUtils.getTotalExternalMemorySize())
        assertEquals(1234, StorageUtils.getFreeEMemoryAsMB())
        // Robolectric's block size is 4096 bytes. So 100 available blocks are 409,600 bytes, which
        // is 400KB, and 1024 total blocks are 4,194,304 bytes, which is 4MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 512, 100)
        assertEquals("400KB", StorageUtils.getAvailableInternalMemorySize())
        assertEquals("4MB", StorageUtils.getTotalInternalMemorySize())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageDialogShowsTheImageAndClosesOnTap() {
        val screen = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        // The path is relative to the working directory of the test run.
        val dialog = ShowImgDialog(screen, File("src/main/res/drawable/ic_mic_24px.png"))
        dialog.show()
        val image = dialog.findViewById<ImageView>(R.id.imgViewer)
        assertNotNull(image.drawable)
        // A tap on the image closes the dialog.
        image.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun searchScreenShowsItsLayout() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val content = search.findViewById<ViewGroup>(android.R.id.content)
        // Only the type of the root view is checked.
        assertTrue(content.getChildAt(0) is FrameLayout)
    }
}

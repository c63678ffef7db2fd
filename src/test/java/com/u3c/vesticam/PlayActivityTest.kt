/*
 * Robolectric tests of the player screen. Setup writes clip.mp4 into the video folder and hands it
 * over through the static PlayActivity.fileModel before building the screen. Each test then clicks
 * a toolbar button and idles the main looper. Checks read the title view and the media item given
 * to the PlayerView's player, so a rename must both move the file and reload the player.
 */
package com.u3c.vesticam

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.google.android.exoplayer2.ui.PlayerView
import com.serenegiant.encoder.MediaMuxerWrapper
import com.u3c.vesticam.activity.PlayActivity
import com.u3c.vesticam.models.FileModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayActivityTest {

    private lateinit var video: File
    private lateinit var player: PlayActivity

    @Before
    fun setUp() {
        mountStorage()
        video = videoFile("clip.mp4", 1_000_000L)
        // This must be set before setup(), since the title and player are already in place when
        // setup returns.
        PlayActivity.fileModel = FileModel(video)
        player = Robolectric.buildActivity(PlayActivity::class.java).setup().get()
    }

    private fun click(id: Int) {
        player.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun title() = player.findViewById<TextView>(R.id.filenameViewer).text.toString()

    /**
     * Reads the uri the player was given; each !! fails if no player, item or local configuration
     * is set.
     */
    private fun playing() = player.findViewById<PlayerView>(R.id.video_view).player!!.currentMediaItem!!.localConfiguration!!.uri

    @Test
    fun playsTheFileAndShowsItsName() {
        assertEquals("clip.mp4", title())
        assertEquals(Uri.fromFile(video), playing())
    }

    @Test
    fun slowPlayTogglesHalfSpeedAndCheckMark() {
        val check = player.findViewById<View>(R.id.slowCheckbox)
        val speed = { player.findViewById<PlayerView>(R.id.video_view).player!!.playbackParameters.speed }
        click(R.id.btnSlowPlay)
        assertEquals(View.VISIBLE, check.visibility)
        // Each click switches between half and normal speed, and the check mark shows which one is
        // in effect.
        assertEquals(0.5f, speed(), 0f)
        click(R.id.btnSlowPlay)
        assertEquals(View.GONE, check.visibility)
        assertEquals(1.0f, speed(), 0f)
    }

    @Test
    fun renameRefusesEmptyNameThenRenamesAndPlayerFollows() {
        click(R.id.btnRename)
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.edit_rename)
        // The field starts with the file name without its extension.
        assertEquals("clip", name.text.toString())
        // Adding the date appends an underscore and a run of digits and dashes to the current
        // text.
        dialog.findViewById<View>(R.id.view_addDate).performClick()
        assertTrue(name.text.toString(), name.text.matches(Regex("clip_[0-9-]+")))
        // Saving after clearing the name sets an error and keeps the dialog open.
        dialog.findViewById<View>(R.id.text_clear).performClick()
        dialog.findViewById<Button>(R.id.btn_save).performClick()
        assertEquals("input file name", name.error)
        assertTrue(dialog.isShowing)
        name.setText("renamed")
        dialog.findViewById<Button>(R.id.btn_save).performClick()
        ShadowLooper.idleMainLooper()
        // .mp4 is added back to the entered name, and the file stays in the same folder.
        val renamed = File(MediaMuxerWrapper.getVideoFolder(), "renamed.mp4")
        assertTrue(renamed.exists())
        assertFalse(video.exists())
        assertEquals("renamed.mp4", title())
        // The player is reloaded with the new file, since the old path no longer exists.
        assertEquals(Uri.fromFile(renamed), playing())
        assertEquals("video renamed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun renameCancelKeepsTheFile() {
        click(R.id.btnRename)
        val dialog = ShadowDialog.getLatestDialog()
        // Cancel closes the dialog without renaming.
        dialog.findViewById<Button>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(video.exists())
        assertEquals("clip.mp4", title())
    }

    @Test
    fun shareOffersTheVideoThroughFileProvider() {
        click(R.id.btnShare)
        // Share starts a chooser that wraps a send intent for any video type.
        val chooser = shadowOf(player).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/*", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The content uri carries the provider authority, the root name videos and the path
        // USBCamera/clip.mp4 below that root.
        assertEquals("content://com.u3c.vesticam.lib.provider/videos/USBCamera/clip.mp4", uri.toString())
    }

    @Test
    fun deleteAsksThenDeletesAndFinishes() {
        click(R.id.btnDelete)
        // Negative keeps the file, and the delete dialog can be raised again.
        latestMaterialDialog().click(DialogAction.NEGATIVE)
        assertTrue(video.exists())
        click(R.id.btnDelete)
        assertEquals("Do you want to delete this video?", latestMaterialDialog().message)
        latestMaterialDialog().click(DialogAction.POSITIVE)
        // Positive deletes the file and finishes the screen.
        assertFalse(video.exists())
        assertTrue(player.isFinishing)
    }
}

/*
 * Plays a video file that the caller puts in the static fileModel before starting this screen, and
 * offers rename, share, delete and half-speed controls over it. onCreate reads the file's path,
 * builds the PlayerManager and sends every button's taps through one listener that branches on the
 * view id. Playback is tied to the foreground: the player is set up in onResume and reset in
 * onPause. A rename updates both fileModel and videoPath and rebuilds the player, so later share
 * and delete actions act on the new file.
 */
package com.u3c.vesticam.activity

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ui.PlayerView
import com.u3c.vesticam.R
import com.u3c.vesticam.base.BaseActivity
import com.u3c.vesticam.dailogs.RenameFileDialog
import com.u3c.vesticam.extentions.showDialog
import com.u3c.vesticam.lib.utils.DialogUtils
import com.u3c.vesticam.lib.utils.FileUtils
import com.u3c.vesticam.models.FileModel
import java.io.File

class PlayActivity : BaseActivity() {

    private lateinit var player: PlayerManager
    private lateinit var videoPath: String

    companion object {
        /**
         * Static, so it lives outside any one activity instance; the caller sets it before launch,
         * and a successful rename replaces it.
         */
        var fileModel: FileModel? = null
    }

    override fun getResID(): Int {
        return R.layout.activity_play
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before any content view is set, so the title and
        // fullscreen setup happens before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

        super.onCreate(savedInstanceState)

        // Without a file the activity finishes before player is created. Android then skips
        // onResume and calls onDestroy, where the lateinit check avoids touching the unset player.
        if (fileModel == null) {
            finish()
            return
        }

        videoPath = fileModel!!.file.path

        player = PlayerManager(this)

        val buttons = arrayOf<RelativeLayout>(
            findViewById(R.id.back_button),
            findViewById(R.id.btnRename),
            findViewById(R.id.btnShare),
            findViewById(R.id.btnDelete),
            findViewById(R.id.btnSlowPlay),
        )

        for (btn in buttons) {
            // All five buttons share this listener, which picks the action by the clicked view's
            // id.
            btn.setOnClickListener { view ->
                when (view.id) {
                    R.id.back_button -> finish()
                    R.id.btnRename -> {
                        val dialog = RenameFileDialog(this, fileModel!!)
                        // The dialog passes back the renamed File, or null when the rename failed.
                        dialog.saved = { file ->
                            if (file != null) {
                                fileModel = FileModel(file)
                                setFileName()
                                videoPath = file.path
                                // The old player is released before a new one is set up on the new
                                // path. Because videoPath now holds the new path, later onResume
                                // calls reopen the renamed file.
                                player.release()
                                player.init(
                                    this,
                                    findViewById(R.id.video_view),
                                    videoPath
                                )
                                Toast.makeText(this, "video renamed", Toast.LENGTH_SHORT).show()

                            } else
                                Toast.makeText(this, "video rename failed", Toast.LENGTH_SHORT)
                                    .show()
                        }
                        dialog.showDialog()
                    }
                    R.id.btnDelete -> {

                        DialogUtils.showOkayNoDialog(
                            this,
                            "Confirm!",
                            "Do you want to delete this video?",
                            object : DialogUtils.OnOkayNoEvent {
                                override fun onOkay() {

                                    // videoPath follows renames, so this deletes the file's
                                    // current name, not the one it was opened with.
                                    if (FileUtils.deleteFile(File(videoPath))) {

                                        Toast.makeText(
                                            this@PlayActivity,
                                            "The video file was deleted successfully.",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        finish()
                                    } else
                                        DialogUtils.showOkayDialog(
                                            this@PlayActivity,
                                            "Sorry!",
                                            "It failed to delete this video"
                                        )
                                }

                                override fun onNo() {

                                }

                            })
                    }

                    R.id.btnShare -> {
                        FileUtils.shareFile(this, File(videoPath), FileUtils.VIDEO)
                    }

                    R.id.btnSlowPlay -> {
                        // The checkbox's visibility tracks whether slow playback is on
                        val slowCheckbox: ImageView = findViewById(R.id.slowCheckbox)
                        // The checkbox's visibility is the only record of this state: the first
                        // tap shows it and plays at 0.5x, the next tap hides it and returns to
                        // 1.0x.
                        if (slowCheckbox.visibility != View.VISIBLE) {
                            slowCheckbox.visibility = View.VISIBLE
                            setPlaySpeed(0.5f)
                        } else {
                            slowCheckbox.visibility = View.GONE

                            setPlaySpeed(1.0f)
                        }
                    }
                }
            }
        }

        setFileName()

    }


    /**
     * Reads the name from fileModel, so after a rename it shows the new name.
     */
    private fun setFileName() {
        val textViewer: TextView = findViewById(R.id.filenameViewer)
        textViewer.text = fileModel!!.file.name
    }

    override fun onResume() {
        super.onResume()
        // onPause resets the player, so it is set up again each time the screen returns to the
        // foreground.
        player.init(this, findViewById(R.id.video_view), videoPath)
    }

    override fun onPause() {
        super.onPause()
        player.reset()
    }

    public override fun onDestroy() {
        // The check covers the early finish in onCreate, when player was never assigned.
        if (::player.isInitialized) player.release()
        super.onDestroy()
    }

    private fun setPlaySpeed(speed: Float) {
        // Applies the speed to whichever player the PlayerView currently holds, such as the one
        // rebuilt after a rename.
        findViewById<PlayerView>(R.id.video_view).player!!.playbackParameters = PlaybackParameters(speed)
    }
}

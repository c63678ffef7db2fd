/*
 * Holds at most one ExoPlayer. init builds it for a local file path, binds it to the given
 * PlayerView and starts playing as soon as it is prepared. reset and release both free it and
 * clear the field.
 */
package com.u3c.vesticam.activity

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File

class PlayerManager(context: Context) {

    private var player: ExoPlayer? = null

    /**
     * Builds a player for the file at path, attaches it to playerView and starts playing.
     */
    fun init(context: Context, playerView: PlayerView, path: String) {
        player = ExoPlayer.Builder(context).build().also {
            playerView.player = it
            it.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
            it.prepare()
            it.playWhenReady = true
        }
    }

    fun reset() {
        // The safe call lets this run before init or twice in a row, since the field is null then.
        player?.release()
        player = null
    }

    fun release() {
        reset()
    }
}

/*
 * Dialog that renames a recorded video. It fills an edit field with the source file's name minus
 * ".mp4". On save, it renames the file to that text plus ".mp4" inside MediaMuxerWrapper's video
 * folder. It then reports through saved, passing the new File on success or null on failure, and
 * dismisses. The other controls clear the field or append "_" and a date-time string.
 */
package com.u3c.vesticam.dailogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.serenegiant.encoder.MediaMuxerWrapper
import com.u3c.vesticam.R
import com.u3c.vesticam.base.BaseActivity
import com.u3c.vesticam.lib.utils.FileUtils
import com.u3c.vesticam.models.FileModel
import java.io.File

class RenameFileDialog(private val activity: BaseActivity, private val sourceFile: FileModel) :
    Dialog(activity) {

    /**
     * Callers assign this before saving; the default does nothing, and Cancel never calls it.
     */
    var saved: (File?) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_rename)

        // Strips three casings of ".mp4" wherever they appear, so "trip.MP4" becomes "trip", while
        // ".mP4" would stay.
        val fileName = sourceFile.file.name.replace(".mp4", "").replace(".MP4", "").replace(".Mp4", "")

        findViewById<EditText>(R.id.edit_rename).setText(fileName)

        // One listener serves all four views and chooses its action by the clicked view's id.
        arrayOf<View>(
            findViewById<Button>(R.id.btn_save),
            findViewById<Button>(R.id.btn_cancel),
            findViewById<LinearLayout>(R.id.view_addDate),
            findViewById<TextView>(R.id.text_clear)
        )
            .forEach {
                it.setOnClickListener { v ->
                    when (v.id) {
                        R.id.btn_save -> {
                            // Only a zero-length name is rejected, and the dialog stays open with
                            // an error shown on the field.
                            if (findViewById<EditText>(R.id.edit_rename).text.toString().length == 0) {
                                findViewById<EditText>(R.id.edit_rename).error = "input file name"
                                return@setOnClickListener
                            }

                            // The target goes in the video folder, not the source file's folder,
                            // so typing "trip" gives "<video folder>/trip.mp4".
                            val new = File(MediaMuxerWrapper.getVideoFolder().path + "/" + findViewById<EditText>(R.id.edit_rename).text + ".mp4")

                            // The boolean from renameFile picks both the toast and the callback's
                            // argument.
                            if (FileUtils.renameFile(sourceFile.file, new)) {
                                Toast.makeText(activity,"The video file was renamed successfully.",Toast.LENGTH_SHORT).show()
                                saved(new)
                            } else {
                                Toast.makeText(activity,"The video file was failed to rename.",Toast.LENGTH_SHORT).show()
                                saved(null)
                            }
                            // Dismissed after either outcome, so a failed rename needs the dialog
                            // to be opened again.
                            dismiss()
                        }
                        R.id.btn_cancel -> {
                            dismiss()
                        }
                        R.id.text_clear->{
                            findViewById<EditText>(R.id.edit_rename).setText("")
                        }
                        R.id.view_addDate->{
                            // Appends to the current text, so each tap adds one more suffix.
                            findViewById<EditText>(R.id.edit_rename).setText(findViewById<EditText>(R.id.edit_rename).text.toString() + "_" + MediaMuxerWrapper.getDateTimeString())
                        }
                    }
                }

            }
    }
}

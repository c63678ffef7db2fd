/*
 * Shows one image file in a dialog, and a tap on the image or Back dismisses it.
 */
package com.u3c.vesticam.dailogs

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.u3c.vesticam.R
import java.io.File

class ShowImgDialog(context: Context, val image:File) :
    Dialog(context) {
    private lateinit var imageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show_img)
        imageView=findViewById(R.id.imgViewer)
        imageView.setImageURI(Uri.fromFile(image))
        // Tapping goes through onBackPressed, which is overridden below to dismiss.
        imageView.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        dismiss()

    }

}

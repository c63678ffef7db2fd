/*
 * A dialog whose content is inflated in onCreate. The constructor's message is therefore set into
 * progressMessage only when the dialog is first created, which happens on show.
 */
package com.u3c.vesticam.lib

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.u3c.vesticam.R

/**
 * A spinning progress bar beside the message.
 */
class CustomProgressDialog(context: Context, private val message: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_progress)
        findViewById<TextView>(R.id.progressMessage).text = message
    }
}

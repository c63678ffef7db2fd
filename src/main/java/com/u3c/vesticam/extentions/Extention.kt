/*
 * Extension helpers for validating EditText input, showing a dialog, clearing text and watching
 * text changes. Both checks return true on success and hand the text back through an Out holder.
 * On failure they set an error on the field and request focus, so callers can chain them and stop
 * at the first false.
 */
package com.u3c.vesticam.extentions

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.widget.EditText

import com.u3c.vesticam.models.Out

fun EditText.checkEmptyField(value: Out<String>): Boolean {
    // Clearing first means a field that has been filled in since the last check loses its old
    // error.
    this.error = null
    val inputValue = this.text.toString()
    if (inputValue.isEmpty()) {
        this.error = "This field is required"
        this.requestFocus()
        return false
    }
    value.set(inputValue)
    return true
}

fun EditText.checkIllegalCharacters(value: Out<String>): Boolean {
    // The negated class plus + means matches() needs one or more characters, none of them listed,
    // so empty text fails too.
    val pattern = "[^#%&{}\\<>*?/$!'\":@+`|=]+"
    val inputValue = this.text.toString()
    if (Regex(pattern).matches(inputValue)) {
        value.set(inputValue)
        return true
    }
    this.error = "Should not contain Illegal characters"
    this.requestFocus()
    return false
}

fun Dialog.showDialog() {
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window?.requestFeature(Window.FEATURE_NO_TITLE)
    show()
}

/**
 * Clear text of the EditText.
 */
fun EditText.clear() {
    this.setText("")
}

/**
 * Calls the given callback with the new text after each text change.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

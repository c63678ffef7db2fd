/*
 * Base activity whose onCreate sets the content view from a layout id that the subclass supplies
 * through getResID. It adds helpers that start another activity, replace this one, or restart into
 * a cleared task. It also holds two kinds of progress dialog in fields, and hideProgressDialog
 * dismisses whichever of them has been created.
 */
package com.u3c.vesticam.base

import android.app.FragmentTransaction
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.u3c.vesticam.R
import com.u3c.vesticam.lib.CustomProgressDialog

abstract class  BaseActivity : AppCompatActivity() {

    /**
     * This is called inside super.onCreate, before a subclass's own onCreate body runs, so the id
     * must not depend on state set there.
     */
    protected abstract fun getResID(): Int
    private var customProgressDialog: CustomProgressDialog? = null

    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getResID())

    }

    /*
      * Restart the activity
      * @param cls: For Class
    * */
    fun restartActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
        // Finishing after the start means Back does not return to this screen.
        finish()
    }

    /*
      * Restart the activity in a cleared task
      * @param intent: For Bundle if any
    * */
    fun restartActivitywithClear(intent: Intent) {
        // CLEAR_TASK together with NEW_TASK removes the task's existing activities, so the started
        // one is left alone in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Start the new activity
     * @param cls : For Class
     */
    fun startActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    /**
     * Reuses the dialog made on the first call, which shows the wait text.
     */
    fun showCustomProgressDialog() {
        if (customProgressDialog == null)
            customProgressDialog = CustomProgressDialog(this, getString(R.string.wait))
        customProgressDialog!!.show()
    }

    fun showCustomProgressDialog(message: String) {
        // A new dialog is made on each call and replaces the field, so hideProgressDialog
        // dismisses only the latest one.
        customProgressDialog = CustomProgressDialog(this, message)
        customProgressDialog!!.setCancelable(false)
        customProgressDialog!!.show()
    }

    /**
     * Java callers also get a no-argument version that passes the empty default message.
     */
    @JvmOverloads
    fun showProgressDialog(message: String = "") {
        // The dialog is built once with a spinner and the wait title, and later calls only change
        // its message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setTitle(getString(R.string.wait))
        }
        progressDialog!!.setMessage(message)
        progressDialog!!.show()
    }

    fun hideProgressDialog() {
        // The null checks let this run even when neither dialog was ever shown.
        if (customProgressDialog != null)
            customProgressDialog!!.dismiss()

        if (progressDialog != null)
            progressDialog!!.dismiss()
    }




    /**
     * Replaces the content of container id with the fragment, tags it with its class's simple
     * name, and adds the change to the back stack.
     */
    private fun transitionFragment(fragment: BaseFragment, id: Int) {

        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("Transaction1")
        fragmentTransaction.replace(id, fragment, fragment.javaClass.simpleName)
        fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        fragmentTransaction.commit()
    }
}

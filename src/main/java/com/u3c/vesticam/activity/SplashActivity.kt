package com.u3c.vesticam.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import com.u3c.vesticam.R
import com.u3c.vesticam.base.BaseActivity

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {
    private val splashHandler = Handler()

    override fun getResID(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // A launch tagged from a broadcast skips the splash delay and forwards straight to
        // CameraActivity as a USB attach.
        if (intent != null && intent.getStringExtra("from") == "broadcast") {
            super.onCreate(savedInstanceState)

            startActivity(Intent(this, CameraActivity::class.java).apply {
                putExtra("from", "usbAttached")
            })

            finish()
        } else {
            // Fullscreen is set only on the normal path, and before super.onCreate.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.window
                .setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            super.onCreate(savedInstanceState)
            // 4000 ms means CameraActivity opens four seconds after creation.
            val splashTime: Long = 4000

            splashHandler.postDelayed({
                restartActivity(CameraActivity::class.java)
            }, splashTime)
        }
    }

    // Leaving during the splash cancels the pending CameraActivity start.
    override fun onDestroy() {
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

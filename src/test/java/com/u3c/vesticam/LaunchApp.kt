package com.u3c.vesticam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.u3c.vesticam.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start in Robolectric, its host here (README): the launcher intent opens the splash
 * screen, the splash delay passes, and the screen it opens is started in turn.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun launch() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        println("Opened: ${splash.javaClass.simpleName}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        println("Opened: ${screen.javaClass.simpleName} (splash finished: ${splash.isFinishing})")
    }
}

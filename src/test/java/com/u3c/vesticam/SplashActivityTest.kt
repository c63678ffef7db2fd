/*
 * Tests the splash screen's two launches. From the launcher it waits four seconds, then starts the
 * camera screen and finishes. With the extra from=broadcast it starts the camera screen at once,
 * passing from=usbAttached.
 */
package com.u3c.vesticam

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.u3c.vesticam.activity.CameraActivity
import com.u3c.vesticam.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun launcherShowsSplashThenOpensCameraAfterFourSeconds() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The manifest must resolve the launcher intent to SplashActivity.
        val resolved = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        assertEquals(SplashActivity::class.java.name, resolved.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val splashLayout = splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(app.getString(R.string.app_name), (splashLayout.getChildAt(0) as TextView).text)
        // At 3.9 s nothing has started yet; the next 0.1 s reaches the 4 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(CameraActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun broadcastLaunchOpensCameraAtOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(app, SplashActivity::class.java).putExtra("from", "broadcast")).setup().get()
        // No idling is needed, because the start happens during setup.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, next.component!!.className)
        assertEquals("usbAttached", next.getStringExtra("from"))
        assertTrue(splash.isFinishing)
    }
}

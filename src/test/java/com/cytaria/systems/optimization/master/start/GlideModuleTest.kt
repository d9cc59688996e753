/*
 * Checks the app's Glide setup: Glide.with returns the generated GlideRequests type, and a request
 * carries the app module's default options of RGB_565 decoding with hardware bitmaps disallowed.
 * The device is marked low-RAM before Glide is first built, and the Glide singleton is torn down
 * after each test so the next test builds it again.
 */
package com.cytaria.systems.optimization.master.start

import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.cytaria.systems.optimization.master.app.GlideRequest
import com.cytaria.systems.optimization.master.app.GlideRequests
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlideModuleTest {

    @After
    fun tearDown() {
        // Glide is a process-wide singleton, and tearing it down makes the next test rebuild it
        // from the module.
        Glide.tearDown()
    }

    @Test
    fun defaultOptionsComeFromTheAppModuleAndWithGivesGlideRequests() {
        val app = RuntimeEnvironment.getApplication()
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // This is set before the first Glide.with call, which is when the singleton and its
        // defaults are built.
        shadowOf(am).setIsLowRamDevice(true)

        val requests = Glide.with(app)
        assertTrue(requests is GlideRequests)
        val request = requests.load("https://example.invalid/a.png")
        assertTrue(request is GlideRequest<*>)
        // RGB_565 uses two bytes per pixel rather than the four of ARGB_8888.
        assertEquals(DecodeFormat.PREFER_RGB_565, request.options.get(Downsampler.DECODE_FORMAT))
        assertEquals(false, request.options.get(Downsampler.ALLOW_HARDWARE_CONFIG))
    }
}

/*
 * Robolectric tests of the splash screen, SplashActivityZs. A first launch shows the agreement
 * dialog, where disagreeing ends the app and agreeing saves the choice, starts SDK set-up and asks
 * for the phone and then the storage permissions. Explanation dialogs are shown only once, guarded
 * by stored flags, and the main screen is started once after about four seconds. A stored
 * "permission" timestamp younger than two days skips the requests. The tests also cover launcher
 * shortcuts, which are made once, and the agreement links fetched from the server and saved in the
 * store.
 */
package com.cytaria.systems.optimization.master.start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cytaria.systems.optimization.master.ApiServer
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.config.XTAppHConfig
import com.cytaria.systems.optimization.master.receiver.MyWakedhResultReceiver
import com.cytaria.systems.optimization.master.service.XTJGhService
import com.cytaria.systems.optimization.master.ui.MainActivityZs
import com.cytaria.systems.optimization.master.ui.splash.SplashActivityZs
import com.cytaria.systems.optimization.master.ui.wb.WHAActivity3
import com.cytaria.systems.optimization.master.util.XTMmkvUtil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val api = ApiServer()
    private val server = api.server

    @Before
    fun setUp() {
        // Unanswered requests get a 404 at once; no test reaches the app's real host.
        (server.dispatcher as QueueDispatcher).setFailFast(true)
    }

    @After
    fun tearDown() {
        Glide.tearDown()
    }

    /**
     * Each call builds a new splash activity from a launcher intent and takes it through setup.
     */
    private fun launch(): SplashActivityZs =
        Robolectric.buildActivity(SplashActivityZs::class.java, Intent(Intent.ACTION_MAIN)).setup().get()

    /**
     * The idle helper in the settings package lies outside this package, so this class keeps its
     * own.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Returns the latest dialog only while it is still showing, so a dismissed dialog reads as
     * null.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Throws if no dialog is showing, which turns a missing dialog into a test failure.
     */
    private fun click(id: Int) = shownDialog()!!.findViewById<TextView>(id).performClick()

    /** Answers the last permission request as not granted, as the start command's device does. */
    private fun deny(activity: Activity): Array<String> {
        val request = shadowOf(activity).lastRequestedPermission
        val names = request.requestedPermissions
        // Every requested name gets -1 (PERMISSION_DENIED), and the names are returned so callers
        // can check what was asked.
        activity.onRequestPermissionsResult(request.requestCode, names, IntArray(names.size) { -1 })
        return names
    }

    private fun agreedAndAskedHoursAgo() {
        XTAppHConfig.saveAgreement(true)
        // 10 h is 36,000,000 ms, well inside the two-day window, so no permission is asked again.
        XTMmkvUtil.set("permission", System.currentTimeMillis() - 10 * 60 * 60 * 1000L)
    }

    @Test
    fun firstLaunchShowsTheAgreementWithItsPagesAndDisagreeEndsTheApp() {
        val activity = launch()
        assertTrue(shownDialog()!!.findViewById<TextView>(R.id.tv_content).text.contains("《隐私政策》"))

        click(R.id.tv_user_agreement)
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WHAActivity3::class.java.name, page.component!!.className)
        assertEquals("user_agreement", page.getStringExtra("url"))
        click(R.id.tv_privacy_agreement)
        assertEquals("privacy_agreement", shadowOf(app).nextStartedActivity.getStringExtra("url"))

        // Disagreeing finishes the splash without saving the agreement or asking for any
        // permission.
        click(R.id.tv_disagree)
        assertTrue(activity.isFinishing)
        assertFalse(XTAppHConfig.isAgree())
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun agreeSavesSetsUpTheSdksAsksThePermissionsAndReachesMain() {
        val activity = launch()
        click(R.id.tv_agree)
        assertTrue(XTAppHConfig.isAgree())
        // initUM hands the maker SDK the wake receiver and the keep-alive service
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is MyWakedhResultReceiver })
        assertEquals(XTJGhService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // The phone explanation appears after the 600 ms delay, together with its request.
        idle(600)
        assertEquals("电话权限使用说明", shownDialog()!!.findViewById<TextView>(R.id.tv_title).text.toString())
        assertArrayEquals(arrayOf(Manifest.permission.READ_PHONE_STATE), deny(activity))
        // Answering the request must dismiss its explanation.
        assertNull(shownDialog())
        // the storage request is answered at once (as Android 13 does): its explanation must not stay
        assertEquals(2, deny(activity).size)
        idle(600)
        assertNull(shownDialog())
        // Both flags are set, so these explanations are not shown on a later launch.
        assertTrue(XTMmkvUtil.getBoolean("permissdialog_isShow") && XTMmkvUtil.getBoolean("permissdialog_isShow1"))

        idle(4000)
        // once only, though two permissions were answered
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(1, started.count { it == MainActivityZs::class.java.name })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun launchWithinTwoDaysOfTheLastRequestSkipsRequestsAndDialogs() {
        agreedAndAskedHoursAgo()
        val activity = launch()
        idle(600)
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertNull(shownDialog())
        // With nothing to ask, the splash animation shows instead.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_splash_ani).visibility)

        // Nothing is started at 600 + 3300 = 3900 ms, and MainActivityZs starts by 4100 ms.
        idle(3300)
        assertNull(shadowOf(app).nextStartedActivity)
        idle(200)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivityZs::class.java.name, main.component!!.className)
        assertEquals("splash", main.getStringExtra("tag"))
        assertEquals(0, main.getIntExtra("index", -1))
        assertEquals(1, main.getIntExtra("fromTag", -1))
    }

    @Test
    fun afterTwoDaysThePermissionsAreAskedAgainWithoutTheExplanationsShownBefore() {
        XTAppHConfig.saveAgreement(true)
        // Three days is past the two-day window, and both flags are already set, so the requests
        // come without their explanations.
        XTMmkvUtil.set("permission", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L)
        XTMmkvUtil.set("permissdialog_isShow", true)
        XTMmkvUtil.set("permissdialog_isShow1", true)
        val activity = launch()
        idle(600)
        assertNull(shownDialog())
        assertArrayEquals(arrayOf(Manifest.permission.READ_PHONE_STATE), deny(activity))
        idle(600)
        assertNull(shownDialog())
        assertEquals(2, deny(activity).size)
        // Asking again moves the stored timestamp to now, starting a new two-day window.
        assertTrue(System.currentTimeMillis() - XTMmkvUtil.getLong("permission") < 60 * 1000L)
    }

    @Test
    fun launcherShortcutsAreMadeOnce() {
        agreedAndAskedHoursAgo()
        launch()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // The four shortcuts are ordered by rank, and each carries its target as the "intent"
        // extra.
        assertEquals(
            listOf("clear", "antivirus", "charge", "speed"),
            shortcuts.dynamicShortcuts.sortedBy { it.rank }.map { it.intent!!.getStringExtra("intent") }
        )

        // They are not re-added after removal, so once-only is kept by the app's own state rather
        // than by the current shortcut list.
        shortcuts.removeAllDynamicShortcuts()
        launch()
        assertTrue(shortcuts.dynamicShortcuts.isEmpty())
    }

    @Test
    fun agreementLinksFromTheServerLandInTheStore() {
        // Only types 1, 2, 7 and 8 have store keys, so the type 3 entry and the null entry must be
        // skipped without breaking the rest.
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok","data":[
            {"protocolUrl":"http://h/privacy","protocolType":1},{"protocolUrl":"http://h/user","protocolType":2},
            {"protocolUrl":"http://h/other","protocolType":3},null,
            {"protocolUrl":"http://h/sdk","protocolType":7},{"protocolUrl":"http://h/detail","protocolType":8}]}"""))
        launch()
        assertEquals("/api/agreement/list", server.takeRequest(5, TimeUnit.SECONDS)!!.path)

        // The loop does not run the main looper, so the values are written off the main thread.
        // Waiting for the last key gives all four time to land.
        val deadline = System.currentTimeMillis() + 5000
        while (XTMmkvUtil.getString("detailed_list_agreement") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals("http://h/privacy", XTMmkvUtil.getString("privacy_agreement"))
        assertEquals("http://h/user", XTMmkvUtil.getString("user_agreement"))
        assertEquals("http://h/sdk", XTMmkvUtil.getString("sdk_list_agreement"))
        assertEquals("http://h/detail", XTMmkvUtil.getString("detailed_list_agreement"))
    }
}

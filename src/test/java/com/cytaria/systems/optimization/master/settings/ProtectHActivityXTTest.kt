/*
 * Robolectric tests of the protection and settings screen, ProtectHActivityXT, run against an
 * ApiServer rule whose server records and answers HTTP calls. Shadowed system services set the
 * state that the battery, notification, usage-access and wallpaper rows read, and the tests then
 * check each row's label and the system page it opens. Other tests cover the push switch, which
 * keeps its value across new activity instances, the rows that open the about, feedback and web
 * pages, and the update check. The last test covers cancellation and revocation, which clear
 * stored state and close every open screen after a delay driven by main-looper time.
 */
package com.cytaria.systems.optimization.master.settings

import android.Manifest
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.cytaria.systems.optimization.master.ApiServer
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.config.XTAppHConfig
import com.cytaria.systems.optimization.master.dialog.BZhDialogXT
import com.cytaria.systems.optimization.master.dialog.NewhVersionDialog
import com.cytaria.systems.optimization.master.ui.mine.AboutHUsActivityXT
import com.cytaria.systems.optimization.master.ui.mine.FeedbackHActivityXT
import com.cytaria.systems.optimization.master.ui.mine.ProtectHActivityXT
import com.cytaria.systems.optimization.master.ui.mine.UsageHDialogActivity
import com.cytaria.systems.optimization.master.ui.wb.WHAActivity3
import com.cytaria.systems.optimization.master.util.XTMmkvUtil
import kotlinx.android.synthetic.main.xt_hh_activity_protect.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProtectHActivityXTTest {
    /**
     * JUnit 4 makes a new instance of the class for each test, so every test gets its own
     * ApiServer, and the server field exposes it for request checks.
     */
    @get:Rule
    val api = ApiServer()
    private val server = api.server

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume. Each call gives a new instance,
     * which is how the push test checks that a choice outlives its screen.
     */
    private fun start() = Robolectric.buildActivity(ProtectHActivityXT::class.java).setup()

    @Test
    fun permissionRowsFollowTheirChecksAndOpenTheirFix() {
        // Both checks are switched off before the activity is built, so the labels set at creation
        // show the not-yet-granted state.
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        power.setIgnoringBatteryOptimizations(app.packageName, false)
        notifications.setNotificationsEnabled(false)
        val controller = start()
        val activity = controller.get()
        assertEquals("去开启", activity.tv_bat_whit.text)
        assertEquals("去修复", activity.tv_safe_nit.text)
        // The usage row is also off here because no app-op mode has been set yet.
        assertEquals("去开启", activity.tv_bat_usage.text)

        // The battery row must ask to ignore battery optimizations for this package only, which is
        // why the data is "package:" followed by the package name.
        activity.pro_battery.performClick()
        val battery = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        assertEquals("package:" + app.packageName, battery.dataString)

        activity.pro_safe_notifa.performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // The usage guide is started by a post delayed on the main looper. Without these 500 ms of
        // looper time it has not started yet, and the next started activity would be null.
        idle(500)
        val reminder = shadowOf(activity).nextStartedActivity
        assertEquals(UsageHDialogActivity::class.java.name, reminder.component!!.className)
        val usageDialog = Robolectric.buildActivity(UsageHDialogActivity::class.java, reminder).setup().get()
        // More than one frame shows that the guide loaded an animation rather than a single image.
        assertTrue(usageDialog.drawable!!.numberOfFrames > 1)

        // Usage access: the system has the page and the app op is allowed; the page's result refreshes the row.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Usage" } })
        // The app op is allowed before the click, so the check that runs after the page returns
        // sees access as granted.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        activity.pro_usage.performClick()
        val usage = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.action)
        // The result code is 0 (RESULT_CANCELED), yet the row still turns on. The refresh
        // therefore reads the app op and ignores the result code.
        shadowOf(activity).receiveResult(usage, 0, null)
        assertEquals("已开启", activity.tv_bat_usage.text)
        // A granted row is disabled so it cannot start its settings page again.
        assertFalse(activity.pro_usage.isEnabled)

        power.setIgnoringBatteryOptimizations(app.packageName, true)
        notifications.setNotificationsEnabled(true)
        // No click happens between the state change and these checks, so the rows must be
        // re-checked on resume for the labels to change.
        controller.pause().resume()
        assertEquals("已开启", activity.tv_bat_whit.text)
        assertFalse(activity.pro_battery.isEnabled)
        assertTrue(activity.tv_bat_whit.isSelected)
        assertEquals("已修复", activity.tv_safe_nit.text)
        assertFalse(activity.pro_safe_notifa.isEnabled)
    }

    @Test
    fun wallpaperRowAsksForStorageThenShowsThePromptOrTheSettingsDialog() {
        val activity = start().get()
        assertEquals("去开启", activity.tv_bz.text)
        activity.pro_bz.performClick()
        // The wallpaper row asks for exactly one permission, read external storage.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // -1 is PackageManager.PERMISSION_DENIED, and a denial must bring up BZhDialogXT.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is BZhDialogXT && dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // The dialog's confirm button sends the user to the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Granted: the wallpaper prompt runs and its end message, received through EventBus, turns the row on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.pro_bz.performClick()
        // idle() with no time advance runs only the tasks already queued on the main looper, which
        // is enough for the prompt's end message to update the row.
        idle()
        assertEquals("已开启", activity.tv_bz.text)
        assertFalse(activity.pro_bz.isEnabled)
    }

    @Test
    fun pushSwitchStartsOnAndKeepsWhatTheUserChose() {
        val first = start().get()
        // The switch starts selected on a fresh install.
        assertTrue(first.iv_check.isSelected)
        first.iv_check.performClick()
        assertFalse(first.iv_check.isSelected)
        // A second, newly built instance still shows off, so the choice is stored outside the
        // activity.
        assertFalse(start().get().iv_check.isSelected)
    }

    @Test
    fun entriesOpenAboutFeedbackAndTheAgreementPages() {
        val activity = start().get()
        activity.rl_gywm.performClick()
        val about = shadowOf(activity).nextStartedActivity
        assertEquals(AboutHUsActivityXT::class.java.name, about.component!!.className)
        val aboutPage = Robolectric.buildActivity(AboutHUsActivityXT::class.java, about).setup().get()
        // The about page shows the version name with a V prefix, the same 1.0.0 that the feedback
        // request sends as appVersion.
        assertEquals("V1.0.0", aboutPage.findViewById<TextView>(R.id.tv_version).text.toString())

        activity.rl_yjfk.performClick()
        assertEquals(FeedbackHActivityXT::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Each row maps to the store key it passes. WHAActivity3 gets that key as its url extra
        // rather than a link.
        val pages = mapOf(
            activity.rl_invite1 to "user_agreement", activity.rl_ys to "privacy_agreement",
            activity.rl_sdk to "sdk_list_agreement", activity.rl_detailed to "detailed_list_agreement"
        )
        for ((row, key) in pages) {
            row.performClick()
            val web = shadowOf(activity).nextStartedActivity
            assertEquals(WHAActivity3::class.java.name, web.component!!.className)
            assertEquals(key, web.getStringExtra("url"))
            // The default is 0, so reading 1 proves that the type extra was set.
            assertEquals(1, web.getIntExtra("type", 0))
        }
    }

    /**
     * Builds an update-check reply. configValue holds the version details as a JSON string nested
     * inside the JSON, so the app has to parse it a second time. mustUpdate is the string "0".
     */
    private fun update(version: String): String {
        val config = JSONObject().put("versionId", version).put("versionBody", "修复已知问题")
            .put("downloadUrl", "https://download.example.com/app.apk").put("mustUpdate", "0")
        val data = JSONObject().put("status", 1).put("configValue", config.toString())
        return JSONObject().put("code", 200).put("message", "ok").put("data", data).toString()
    }

    @Test
    fun updateCheckShowsTheDialogForANewerVersionAndTheToastForTheSame() {
        // The bodies answer the first and second checks in turn. 1.0.1 is newer than the app's
        // 1.0.0, so it gives the dialog, and 1.0.0 is the same version, so it gives the toast.
        api.answer(update("1.0.1"), update("1.0.0"))
        val activity = start().get()
        activity.rl_update1.performClick()
        // The reply arrives on another thread, so the main looper is run until the dialog appears.
        awaitUntil { ShadowDialog.getLatestDialog() is NewhVersionDialog }
        val dialog = ShadowDialog.getLatestDialog() as NewhVersionDialog
        assertTrue(dialog.isShowing)
        assertEquals("V1.0.1", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("修复已知问题", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        val request = server.takeRequest()
        assertEquals("/api/config/update", request.path)
        // The check is a request for the config entry version_message_info.
        assertTrue(request.body.readUtf8().contains("\"configKey\":\"version_message_info\""))

        // Confirming opens the download link as the intent's data and dismisses the dialog, since
        // mustUpdate is "0".
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("https://download.example.com/app.apk", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)

        idle(1000)
        activity.rl_update1.performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        // Two clicks give exactly two requests, so the app keeps no cached result between checks.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun cancellationAndRevocationResetAndCloseEveryScreenThreeSecondsLater() {
        // The same steps run once for cancellation and once for revocation, with fresh activities
        // each time.
        for (revoke in listOf(false, true)) {
            // Push, a permission timestamp and the agreement are all set first so that the reset
            // can be seen clearing each of them.
            XTACH.getInstance().push = true
            XTMmkvUtil.set("permission", 1700000000000L)
            XTAppHConfig.saveAgreement(true)
            // A second screen is opened so the test can check that the exit closes other
            // activities too.
            val other = Robolectric.buildActivity(AboutHUsActivityXT::class.java).setup().get()
            val activity = start().get()
            if (revoke) {
                activity.rl_delete_user.performClick()
            } else {
                // Cancellation takes two confirmations, and the second dialog is titled as the
                // final confirmation. Revocation needs only one.
                activity.rl_account_unregist.performClick()
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
                assertEquals("确认注销", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
            }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
            assertEquals(if (revoke) "已撤销协议，3s后将自动退出应用" else "已注销，3s后将自动退出应用",
                ShadowToast.getTextOfLatestToast())

            // After 2900 ms nothing has happened yet. The 100 ms that follow bring the total to
            // 3000 ms, the 3 s in the toast, and the stored state is cleared only then, together
            // with the finish.
            idle(2900)
            assertFalse(activity.isFinishing)
            assertTrue(XTAppHConfig.isAgree())
            idle(100)
            assertFalse(XTACH.getInstance().push)
            assertEquals(0L, XTMmkvUtil.getLong("permission"))
            assertFalse(XTAppHConfig.isAgree())
            assertTrue(activity.isFinishing)
            assertTrue(other.isFinishing)
        }
    }
}

/*
 * Checks that the home screen, in both MainActivityZs and MainActivityZsXT, turns launch extras,
 * clicks and back presses into the expected screens. Started intents are read from Robolectric's
 * application queue through next and assertOpened, and each read consumes one intent.
 * installWeChat registers the package com.tencent.mm with the shadow package manager. Without it,
 * the chat-clean entries are expected to show a toast instead of opening anything. The tests also
 * cover the event logged at the end of the wallpaper prompt for each manufacturer, the dialogs
 * chosen by the index extra, and two small activities.
 */
package com.cytaria.systems.optimization.master.home

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.widget.ImageView
import android.widget.TextView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.dialog.HomehDialog2XT
import com.cytaria.systems.optimization.master.ui.MainActivityZs
import com.cytaria.systems.optimization.master.ui.MainActivityZsXT
import com.cytaria.systems.optimization.master.ui.ManageSpaceActivityXT
import com.cytaria.systems.optimization.master.ui.home.BatteryHOptActivityXT
import com.cytaria.systems.optimization.master.ui.home.ClearHActivityXT
import com.cytaria.systems.optimization.master.ui.home.DeepscanHActivityXT
import com.cytaria.systems.optimization.master.ui.home.EmptyActivity2
import com.cytaria.systems.optimization.master.ui.home.KillHVirusActivityXT
import com.cytaria.systems.optimization.master.ui.home.PhoneHSpeedActivityXT
import com.cytaria.systems.optimization.master.ui.home.WeHChatAnimActivityXT
import com.cytaria.systems.optimization.master.ui.home.WeHChatClearActivityXT
import com.cytaria.systems.optimization.master.ui.mine.ProtectHActivityXT
import com.cytaria.systems.optimization.master.ui.tool.PhoneHCoolingActivityXT
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The two main screen classes. Tests that loop over this list expect both to behave the same.
     */
    private val mains = listOf(MainActivityZs::class.java, MainActivityZsXT::class.java)

    /**
     * Registers only a package name with the shadow package manager. Tests that need a chat-clean
     * screen to open call this first.
     */
    private fun installWeChat() =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })

    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * The safe calls turn a missing intent into an assertion failure against null instead of a
     * crash.
     */
    private fun assertOpened(screen: Class<*>) = assertEquals(screen.name, next()?.component?.className)

    @Test
    fun eachIntentExtraOpensItsScreenOnBothVersions() {
        installWeChat()
        // Each key is the exact value of the "intent" extra, and each value is the screen it must
        // open.
        val screens = mapOf(
            "antivirus" to KillHVirusActivityXT::class.java, "charge" to BatteryHOptActivityXT::class.java,
            "wechartclear" to WeHChatClearActivityXT::class.java, "phonecool" to PhoneHCoolingActivityXT::class.java,
            "clear" to ClearHActivityXT::class.java, "speed" to PhoneHSpeedActivityXT::class.java,
            "desspscan" to DeepscanHActivityXT::class.java
        )
        for (main in mains) {
            for ((extra, screen) in screens) {
                val activity = Robolectric.buildActivity(main, Intent(app, main).putExtra("intent", extra)).setup().get()
                assertOpened(screen)
                // Exactly one screen may open for each launch.
                assertNull(next())
                // The main screen must remove the extra from its own intent once it has handled
                // it.
                assertNull(activity.intent.getStringExtra("intent"))
            }
        }
    }

    @Test
    fun theEndOfTheWallpaperPromptLogsItsEventByTheSystem() {
        // Each manufacturer string is paired with the log message it must produce. Robolectric's
        // default manufacturer expects "fh", and the other expects "yy".
        for ((maker, event) in listOf("robolectric" to "fh", "Xiaomi" to "yy")) {
            ShadowBuild.setManufacturer(maker)
            // Logs are cleared so that only this round's events are counted.
            ShadowLog.clear()
            // a new default bus: screens of earlier tests, never destroyed, are still subscribed
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            Robolectric.buildActivity(MainActivityZs::class.java,
                Intent(app, MainActivityZs::class.java).putExtra("tag", "splash")).setup()
            // Exactly one message may appear under the MobclickAgent tag, and it must be the one
            // for the manufacturer.
            assertEquals(listOf(event), ShadowLog.getLogsForTag("MobclickAgent").map { it.msg })
        }
    }

    @Test
    fun weChatCleanWithoutWeChatOpensNothingAndToasts() {
        val controller = Robolectric.buildActivity(MainActivityZs::class.java,
            Intent(app, MainActivityZs::class.java).putExtra("intent", "antivirus")).setup()
        assertOpened(KillHVirusActivityXT::class.java)
        // a later push while the screen is open must not start the earlier push's screen again
        controller.newIntent(Intent(app, MainActivityZs::class.java).putExtra("intent", "wechartclear"))
        // com.tencent.mm is not installed in this test, so the chat-clean request opens nothing.
        assertNull(next())
        assertEquals("检测到您还未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachIndexShowsItsDialogWhoseButtonOpensItsScreen() {
        // Each index is paired with its dialog title and the screen its button opens. Index 3
        // opens WeHChatAnimActivityXT, not the clean screen.
        val cases = listOf(
            Triple(1, "手机加速", PhoneHSpeedActivityXT::class.java),
            Triple(2, "超强省电", BatteryHOptActivityXT::class.java),
            Triple(3, "微信专清", WeHChatAnimActivityXT::class.java)
        )
        for (main in mains) {
            for ((index, title, screen) in cases) {
                Robolectric.buildActivity(main, Intent(app, main).putExtra("index", index)).setup()
                // The cast fails the test if the most recent dialog is of another type.
                val dialog = ShadowDialog.getLatestDialog() as HomehDialog2XT
                assertTrue(dialog.isShowing)
                assertEquals(title, dialog.findViewById<TextView>(R.id.tv_title).text.toString())
                dialog.findViewById<ImageView>(R.id.tv_submit_te).performClick()
                assertOpened(screen)
                // Pressing the submit button must also dismiss the dialog.
                assertFalse(dialog.isShowing)
            }
        }
    }

    @Test
    fun eachHomeEntryOpensItsScreen() {
        val entries = listOf(
            R.id.tv_home_clear to ClearHActivityXT::class.java, R.id.tv_home_virus to KillHVirusActivityXT::class.java,
            R.id.tv_home_battery to BatteryHOptActivityXT::class.java, R.id.tv_home_cooling to PhoneHCoolingActivityXT::class.java,
            R.id.tv_home_speed to PhoneHSpeedActivityXT::class.java, R.id.tv_home_deep to DeepscanHActivityXT::class.java,
            R.id.tv_home_setting to ProtectHActivityXT::class.java
        )
        // One main screen serves all the clicks. Each click must start exactly one intent, which
        // assertOpened consumes.
        val main = Robolectric.buildActivity(MainActivityZs::class.java).setup().get()
        for ((id, screen) in entries) {
            main.findViewById<TextView>(id).performClick()
            assertOpened(screen)
        }
        // The package has not been installed yet, so this first click must only show the toast.
        main.findViewById<TextView>(R.id.tv_home_wechat).performClick()
        assertNull(next())
        assertEquals("检测到您还未安装微信", ShadowToast.getTextOfLatestToast())
        installWeChat()
        main.findViewById<TextView>(R.id.tv_home_wechat).performClick()
        assertOpened(WeHChatClearActivityXT::class.java)
    }

    @Test
    fun backTwiceWithinTwoSecondsFinishesAndOnceDoesNot() {
        for (main in mains) {
            val activity = Robolectric.buildActivity(main).setup().get()
            // The first press only shows a warning toast and must not finish the activity.
            activity.onBackPressed()
            assertFalse(activity.isFinishing)
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
            // A second press right after the first finishes the activity.
            activity.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun manageSpaceShowsItsPageAndEmptyActivityCloses() {
        val manage: Activity = Robolectric.buildActivity(ManageSpaceActivityXT::class.java).setup().get()
        assertFalse(manage.isFinishing)
        val empty = Robolectric.buildActivity(EmptyActivity2::class.java).setup().get()
        // EmptyActivity2 finishes during setup and starts nothing.
        assertTrue(empty.isFinishing)
        assertNull(next())
    }
}

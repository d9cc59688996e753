/*
 * Drives the home-feature screens under Robolectric with a paused choreographer and a synchronous
 * Lottie executor, advancing the main looper in 16 ms steps so that timed animations run to their
 * end. runScreen is the shared step: it starts one screen from an intent, checks that nothing
 * opened before the clock moved, runs 8 seconds of frames, then expects the screen to be finishing
 * and returns the intent it started. The flow test chains these steps for each feature, feeding
 * each opened intent into the next screen, and checks the from_statu code that reaches the result
 * page. A second start of the first screen must then skip straight to that page. Other tests cover
 * leaving early by the back controls, the guide flag, the deep-scan path text, the stored cooling
 * temperature, the result page's cards, NumberAnimTextView and the decimal helper.
 */
package com.cytaria.systems.optimization.master.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieTask
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.adapter.XTFinishHAdapter
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.ui.home.BatteryHOptActivityXT
import com.cytaria.systems.optimization.master.ui.home.ClearHActivityXT
import com.cytaria.systems.optimization.master.ui.home.DeepHClearActivityXT
import com.cytaria.systems.optimization.master.ui.home.DeepscanHActivityXT
import com.cytaria.systems.optimization.master.ui.home.FinishActivityXT
import com.cytaria.systems.optimization.master.ui.home.KillHVirusActivityXT
import com.cytaria.systems.optimization.master.ui.home.PhoneHSpeedActivityXT
import com.cytaria.systems.optimization.master.ui.home.WeHChatAnimActivityXT
import com.cytaria.systems.optimization.master.ui.home.WeHChatClearActivityXT
import com.cytaria.systems.optimization.master.ui.tool.PhoneHCoolingActivityXT
import com.cytaria.systems.optimization.master.util.XTArithUtil
import com.cytaria.systems.optimization.master.view.NumberAnimTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class FeatureFlowsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Lottie's executor is replaced by one that runs each task on the calling thread, so a
        // composition is parsed during setup rather than later. The field is static, so the
        // replacement also holds for later tests in the same process.
        LottieTask.EXECUTOR = Executor { it.run() }
        // animation frames come one per 16 ms step of idle(), not all at once on the next idle
        ShadowChoreographer.setPaused(true)
    }

    /**
     * The activity class is resolved from the intent's component name, so intents that the screens
     * themselves started can be launched unchanged. setup() drives the activity through create,
     * start and resume. The cast assumes the component is an Activity.
     */
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Integer division drops any remainder. idle(8000) runs 500 slices, while idle(500) runs 31
     * slices, which is 496 ms. With the choreographer paused, each slice delivers at most one
     * frame.
     */
    private fun idle(millis: Long) = repeat((millis / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /**
     * Each call pops one intent from Robolectric's queue of started activities and gives null once
     * the queue is empty. Every read therefore consumes an intent.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Runs one screen of a flow to its end and gives the screen it opens. */
    private fun runScreen(intent: Intent): Pair<Activity, Intent> {
        val activity = start(intent)
        // The screen must not start anything before the clock moves. The class name is passed as
        // the message so a failure names the screen.
        assertNull(intent.component!!.className, next())
        // 8000 ms is the window in which every screen of these flows is expected to finish and
        // open its successor.
        idle(8000)
        assertTrue(intent.component!!.className, activity.isFinishing)
        // The !! makes the test fail if the screen finished without starting another.
        return Pair(activity, next()!!)
    }

    @Test
    fun eachFlowEndsOnTheResultPageAndARepeatWithinFiveMinutesGoesStraightThere() {
        // Each entry pairs a flow's screens, in order, with the from_statu code the result page
        // must receive. For example, deep scan followed by deep clear must arrive with 4.
        val flows = listOf(
            listOf(ClearHActivityXT::class.java) to 3,
            listOf(KillHVirusActivityXT::class.java) to 1,
            listOf(BatteryHOptActivityXT::class.java) to 2,
            listOf(DeepscanHActivityXT::class.java, DeepHClearActivityXT::class.java) to 4,
            listOf(WeHChatClearActivityXT::class.java, WeHChatAnimActivityXT::class.java) to 5,
            listOf(PhoneHSpeedActivityXT::class.java) to 7,
            listOf(PhoneHCoolingActivityXT::class.java) to 11
        )
        // All flows run in one test, so any app state left by earlier flows carries over. Each
        // repeat check concerns only the flow that has just run.
        for ((screens, statu) in flows) {
            var intent = Intent(app, screens[0])
            for ((i, screen) in screens.withIndex()) {
                // Confirms that the previous screen opened the next one in the list.
                assertEquals(screen.name, intent.component!!.className)
                val (activity, opened) = runScreen(intent)
                if (screen == WeHChatClearActivityXT::class.java) {
                    // its four sizes (10 to 15 MB each) and the total
                    for (id in listOf(R.id.tv_cache, R.id.tv_cache_two, R.id.tv_cache_3, R.id.tv_cache_4)) {
                        // Each size must be 10 to 15 with exactly two decimals and an MB suffix.
                        // For example, "12.34MB" passes, while "16.00MB" and "12.3MB" fail.
                        assertTrue(Regex("1[0-5]\\.\\d\\dMB").matches(activity.findViewById<TextView>(id).text))
                    }
                    // The total on screen must equal the singleton's wxSize followed by "M", so
                    // the screen and XTACH agree.
                    assertEquals(XTACH.getInstance().wxSize.toString() + "M", activity.findViewById<TextView>(R.id.tv_total_cache).text.toString())
                }
                if (screen == BatteryHOptActivityXT::class.java) {
                    // A composition is already present here only because the synchronous executor
                    // parsed it during setup.
                    assertTrue(activity.findViewById<LottieAnimationView>(R.id.iv_battery_opt).composition != null)
                }
                intent = opened
                // Only the last screen of a flow opens the result page. Earlier screens open the
                // next screen, which the check at the top of the loop confirms.
                if (i == screens.lastIndex) {
                    assertEquals(FinishActivityXT::class.java.name, intent.component!!.className)
                    assertEquals(statu, intent.getIntExtra("from_statu", 0))
                }
            }
            // a second run goes straight to the result page
            val again = start(Intent(app, screens[0]))
            // Finishing right after start, before any idle, shows that the screen skipped its work
            // within the repeat window.
            assertTrue(again.isFinishing)
            val straight = next()!!
            assertEquals(FinishActivityXT::class.java.name, straight.component!!.className)
            assertEquals(statu, straight.getIntExtra("from_statu", 0))
        }
    }

    @Test
    fun leavingAFeatureBeforeItEndsDoesNotCountAsDone() {
        // Each screen is paired with its back control. The battery and deep-scan flows are not in
        // this list.
        val backs = listOf(
            ClearHActivityXT::class.java to R.id.iv_waste_back, KillHVirusActivityXT::class.java to R.id.iv_virus_back,
            WeHChatClearActivityXT::class.java to R.id.rl_deep_back, PhoneHSpeedActivityXT::class.java to R.id.iv_phone_back,
            PhoneHCoolingActivityXT::class.java to R.id.iv_cooling_back
        )
        for ((screen, back) in backs) {
            // The back control is clicked right after setup, before any animation frame has run.
            start(Intent(app, screen)).findViewById<View>(back).performClick()
            idle(8000)
            // Even after the rest of the 8 s window, nothing may open, so an early exit produces
            // no result page.
            assertNull(screen.name, next())
            // opened again within five minutes, it runs again
            val again = start(Intent(app, screen))
            // The screen is not finishing on this second start, so the aborted run did not enable
            // the shortcut.
            assertFalse(screen.name, again.isFinishing)
            assertNull(screen.name, next())
            again.finish()
        }
    }

    @Test
    fun theGuideFlagReachesTheResultPageAfterTheCleaning() {
        // The isGuide extra given to the cleaning screen must be copied onto the intent it starts
        // for the result page.
        val (_, opened) = runScreen(Intent(app, ClearHActivityXT::class.java).putExtra("isGuide", true))
        assertEquals(FinishActivityXT::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("isGuide", false))
    }

    @Test
    fun deepScanShowsTheScannedPackagePaths() {
        val activity = start(Intent(app, DeepscanHActivityXT::class.java))
        val path = activity.findViewById<TextView>(R.id.tv_path)
        // the scan runs on its own thread, 100 ms a package
        for (i in 0 until 50) {
            // A real sleep is needed because the scan runs on its own thread and the looper clock
            // does not move it. Fifty tries allow about 5 s.
            Thread.sleep(100)
            // advancing the clock also clears the layout barrier that a bare idle() leaves queued
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Polling stops as soon as the label shows its prefix. The final text is then compared
            // whole below.
            if (path.text.startsWith("扫描路径")) break
        }
        // The expected path is built from the app's own package name under Android/data.
        assertEquals("扫描路径： Android/data/" + app.packageName + "/files/",
            path.text.toString())
    }

    @Test
    fun coolingStoresItsTemperatureAndTheResultPageShowsIt() {
        // The value -1.0 lies outside the accepted range, so a leftover value cannot pass for one
        // the cooling screen stored.
        XTACH.getInstance().tem = -1.0
        val (activity, opened) = runScreen(Intent(app, PhoneHCoolingActivityXT::class.java))
        val tem = XTACH.getInstance().tem
        // The accepted range is 21.8 up to but not including 26.8, with at most one decimal. For
        // example, 23.4 passes, 23.45 fails because rounding changes it, and 26.8 fails.
        assertTrue("$tem", tem >= 21.8 && tem < 26.8 && tem == XTArithUtil.round(tem, 1))
        assertEquals("$tem℃", activity.findViewById<TextView>(R.id.ntv_tem).text.toString())
        // The result page is started from the intent the cooling screen opened, and its text must
        // show the same stored value.
        val finish = start(opened)
        assertEquals("已降温至$tem℃", finish.findViewById<TextView>(R.id.tv_finish_desc).text.toString())
    }

    @Test
    fun resultPageListsTheOtherFeaturesAndACardOpensItsScreen() {
        val screens = mapOf(
            1 to KillHVirusActivityXT::class.java, 2 to BatteryHOptActivityXT::class.java,
            3 to ClearHActivityXT::class.java, 4 to DeepscanHActivityXT::class.java,
            5 to WeHChatClearActivityXT::class.java, 7 to PhoneHSpeedActivityXT::class.java,
            11 to PhoneHCoolingActivityXT::class.java
        )
        // The values 3 and 11 are two different finished features, so each run leaves out a
        // different card.
        for (done in listOf(3, 11)) {
            val finish = start(Intent(app, FinishActivityXT::class.java).putExtra("from_statu", done))
            val recyclerView = finish.findViewById<RecyclerView>(R.id.rv_finish)
            val items = (recyclerView.adapter as XTFinishHAdapter).data
            // Exactly one item must be of type 1. The count below requires every other item to be
            // of type 2.
            assertEquals(listOf(1), items.filter { it.itemType == 1 }.map { it.itemType })
            // The cards cover every feature except the finished one. For done = 3, the ids must be
            // {1, 2, 4, 5, 7, 11}.
            assertEquals(screens.keys - done, items.filter { it.itemType == 2 }.map { it.itemId }.toSet())
            assertEquals(items.size - 1, items.count { it.itemType == 2 })
            // drop(1) skips position 0, which is taken to hold the single type-1 item.
            for (position in items.indices.drop(1)) {
                recyclerView.scrollToPosition(position)
                // Measuring and laying out after each scroll binds a view holder at that position.
                // Without this step, findViewHolderForAdapterPosition would have nothing to
                // return.
                recyclerView.measure(0, 0)
                recyclerView.layout(0, 0, 1080, 1920)
                recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_btn).performClick()
                // Each card's button must start the screen mapped to that card's itemId.
                assertEquals(screens[items[position].itemId]!!.name, next()!!.component!!.className)
            }
            // Clicking a card also finishes the result page.
            assertTrue(finish.isFinishing)
        }
    }

    @Test
    fun numberAnimTextViewCountsWithTheNumbersDecimalsAndCallsTheEndOnce() {
        // A plain Activity is built only to serve as the view's context.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = NumberAnimTextView(activity)
        var ends = 0
        view.duration = 1000
        // The first argument is shown at once, and the animation ends on the second. The end value
        // "0" is later shown as "0.0", with the start's one decimal place.
        view.setNumberString("1.4", "0")
        view.postfixString = "GB"
        view.setOnEndLisenter { ends++ }
        // Before any frame has run, only the start number shows, without the postfix.
        assertEquals("1.4", view.text.toString())
        idle(500)
        // Midway, the postfix is stripped so the value can be parsed and checked to lie strictly
        // between 0 and 1.4.
        val half = view.text.toString().removeSuffix("GB").toDouble()
        assertTrue("$half", half > 0.0 && half < 1.4)
        idle(2000)
        assertEquals("0.0GB", view.text.toString())
        assertEquals(1, ends)
        // The replacement listener adds 10, so a total of 11 proves the first listener is not
        // called again.
        view.setOnEndLisenter(object : NumberAnimTextView.OnEndLisenter {
            override fun onEndListener() { ends += 10 }
        })
        view.setNumberString("100")
        idle(2000)
        assertEquals("100GB", view.text.toString())
        assertEquals(11, ends)
        // Idling again with no new number must not fire the end listener a second time.
        idle(2000)
        assertEquals(11, ends)
    }

    @Test
    fun arithmeticIsExactDecimal() {
        // The double nearest 2.675 is slightly below it, so rounding the binary value would give
        // 2.67. The expected 2.68 requires rounding the decimal value half up. For the same
        // reason, 21.85 must become 21.9.
        assertEquals(2.68, XTArithUtil.round(2.675, 2), 0.0)
        assertEquals(21.9, XTArithUtil.round(21.85, 1), 0.0)
        // Plain double multiplication gives 3.3000000000000003 here, and the helper must return
        // exactly 3.3.
        assertEquals(3.3, XTArithUtil.mul(1.1, 3.0), 0.0)
        assertEquals(0.8, XTArithUtil.sub(2.0, 1.2), 0.0)
        // Division is cut to ten decimal places: 1/3 gives 0.3333333333.
        assertEquals(0.3333333333, XTArithUtil.div(1.0, 3.0), 0.0)
    }
}

/*
 * Robolectric tests of three shared helpers: the API result unwrapping, the click throttle on
 * views and the mobile number check.
 */
package com.cytaria.systems.optimization.master

import android.view.View
import com.cytaria.systems.optimization.master.api.XTApihException
import com.cytaria.systems.optimization.master.api.XTApihResult
import com.cytaria.systems.optimization.master.ext.clickWithTrigger
import com.cytaria.systems.optimization.master.ext.isMobileNO
import com.cytaria.systems.optimization.master.ext.triggerLastTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {

    @Test
    fun apiDataGivesTheDataOnlyForCode200() {
        assertEquals("v", XTApihResult(200, "ok", "v").apiData())
        try {
            // Any code other than 200 must throw XTApihException carrying that code and the
            // message; fail() trips if nothing is thrown.
            XTApihResult(500, "busy", "v").apiData()
            fail()
        } catch (e: XTApihException) {
            assertEquals(500, e.code)
            assertEquals("busy", e.message)
        }
    }

    @Test
    fun clickWithTriggerDropsTapsWithinTheDelayOfTheLastTap() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        // 600 is the delay in milliseconds; the three immediate clicks below must count only once.
        view.clickWithTrigger(600) { clicks++ }
        view.performClick()
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        // Once the delay has passed since the last tap, a tap goes through again.
        view.triggerLastTime = System.currentTimeMillis() - 600
        // This tap comes a full delay after the recorded time, so it counts.
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun mobileNumbersAreElevenDigitsFromThirteenToNineteen() {
        assertTrue(isMobileNO("13812345678"))
        // A second digit of 2 is rejected, and so is a ten-digit number.
        assertFalse(isMobileNO("12812345678"))
        assertFalse(isMobileNO("1381234567"))
        // Null is accepted as input and gives false.
        assertFalse(isMobileNO(null))
    }
}

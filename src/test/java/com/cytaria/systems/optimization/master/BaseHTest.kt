/*
 * Robolectric tests of the key-value store's number handling and of the base dialog's width.
 */
package com.cytaria.systems.optimization.master

import android.animation.AnimatorSet
import android.app.Activity
import com.cytaria.systems.optimization.master.dialog.XTBasehDialog
import com.cytaria.systems.optimization.master.util.XTMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseHTest {

    @Test
    fun numberSetAsIntReadsBackWithGetLong() {
        // A value beyond the Int range proves the number is kept as a Long.
        XTMmkvUtil.set("permission", 1700000000000L)
        assertEquals(1700000000000L, XTMmkvUtil.getLong("permission"))
        // The literal 0 is an Int; set converts it with putLong, so getLong reads 0 and the
        // earlier value is overwritten.
        XTMmkvUtil.set("permission", 0)
        assertEquals(0L, XTMmkvUtil.getLong("permission"))
    }

    @Test
    fun dialogWidthIsItsShareOfTheScreenWidth() {
        // setup() brings the activity to resumed, so the dialog has a window to attach to.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = object : XTBasehDialog(activity) {
            override fun init() {}
            override fun getContentViewId() = android.R.layout.simple_list_item_1
            override fun setWidthScale() = 0.8f
            override fun setEnterAnim(): AnimatorSet? = null
            override fun setExitAnim(): AnimatorSet? = null
        }
        dialog.show()
        // Truncated toward zero, e.g. a 1080-pixel-wide screen gives 864.
        val expected = (activity.resources.displayMetrics.widthPixels * 0.8f).toInt()
        assertEquals(expected, dialog.window!!.attributes.width)
    }
}

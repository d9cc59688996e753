package com.cytaria.systems.optimization.master.util

import android.os.SystemClock
import android.view.View

object XTRxUtils {
    private const val WINDOW_MS = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    /**
     * Runs the event on a click; a repeat click within a second of the last one that ran is dropped.
     */
    fun doubleClick(view: View, event: OnEvent) {
        var last = -WINDOW_MS
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= WINDOW_MS) {
                last = now
                event.onEventClick()
            }
        }
    }
}

package com.cytaria.systems.optimization.master.util

import android.widget.Toast
import com.cytaria.systems.optimization.master.app.XTMyhApplication

object XTToastUtils {
    /**
     * Shown with the application context, so it can be called from any screen or after it closed.
     */
    fun showShort(message: String) {
        Toast.makeText(XTMyhApplication.CONTEXT, message, Toast.LENGTH_SHORT).show()
    }
}

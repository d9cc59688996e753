package com.cytaria.systems.optimization.master.util

import android.content.Context

/**
 * Permission checks and settings pages that differ between phone makers' systems (ROMs).
 */
object XTApphRomutils {

    /**
     * True on the systems whose own permission pages the app opens: Xiaomi, vivo and OPPO.
     */
    fun checkRom(context: Context): Boolean = XTDeviceUtils.getManufacturer() in setOf("Xiaomi", "vivo", "OPPO")
}

/*
 * Gives the device maker's name as the platform reports it.
 */
package com.cytaria.systems.optimization.master.util

import android.os.Build

object XTDeviceUtils {
    fun getManufacturer(): String = Build.MANUFACTURER
}

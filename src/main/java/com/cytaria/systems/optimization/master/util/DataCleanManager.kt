package com.cytaria.systems.optimization.master.util

import java.math.BigDecimal
import java.math.RoundingMode

object DataCleanManager {

    /**
     * A size in bytes as text in B, KB, MB or GB with two decimals, for example 1536 -> "1.50KB".
     */
    fun getFormatSize(size: Long): String {
        if (size < 1024) {
            return size.toString() + "B"
        }
        var value = BigDecimal(size).divide(BigDecimal(1024))
        for (unit in listOf("KB", "MB")) {
            if (value < BigDecimal(1024)) {
                return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + unit
            }
            value = value.divide(BigDecimal(1024))
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB"
    }
}

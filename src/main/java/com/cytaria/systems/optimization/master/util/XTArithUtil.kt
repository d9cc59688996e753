package com.cytaria.systems.optimization.master.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Exact decimal arithmetic on doubles: each value is taken as the decimal it prints as.
 */
object XTArithUtil {

    fun sub(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).subtract(BigDecimal(v2.toString())).toDouble()

    fun mul(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).multiply(BigDecimal(v2.toString())).toDouble()

    /**
     * The quotient rounded half up to scale decimals.
     */
    fun div(v1: Double, v2: Double, scale: Int = 10): Double =
        BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), scale, RoundingMode.HALF_UP).toDouble()

    /**
     * Rounded half up to scale decimals, for example round(2.675, 2) = 2.68.
     */
    fun round(v: Double, scale: Int): Double = BigDecimal(v.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()
}

package com.cytaria.systems.optimization.master.util

object XTObjectUtils {
    /**
     * False for null and for empty text.
     */
    fun isNotEmpty(obj: Any?): Boolean = obj != null && !(obj is CharSequence && obj.isEmpty())
}

package com.cytaria.systems.optimization.master.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece; each style call applies to the piece appended last.
 */
class XTSpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): XTSpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): XTSpanUtils = span(ForegroundColorSpan(color))

    fun setBold(): XTSpanUtils = span(StyleSpan(Typeface.BOLD))

    /**
     * Puts the text on the TextView and returns it.
     */
    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }

    private fun span(what: Any): XTSpanUtils {
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    companion object {
        fun with(textView: TextView) = XTSpanUtils(textView)
    }
}

/*
 * Sets Glide's default request options once: images decode as RGB_565 on devices the system
 * reports as low-RAM and as ARGB_8888 elsewhere. Hardware bitmaps are disallowed either way, and
 * manifest module parsing is turned off.
 */
package com.cytaria.systems.optimization.master.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class XTMyhGlideModule : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val myOptions = RequestOptions()
        val am: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        myOptions.swap(
            if (am.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888,
            builder
        )
    }

    /**
     * Applies the format and disallows hardware bitmaps on this options object, then makes that
     * same object the builder's default for every request.
     */
    @SuppressLint("CheckResult")
    fun RequestOptions.swap(
        format: DecodeFormat,
        builder: GlideBuilder
    ) {
        this.format(format)
        disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

}

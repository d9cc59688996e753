/*
 * Extension helpers for clicks, resources, inflation, dates, HTML and simple device checks.
 * Throttled clicks keep their state in two view tags: triggerDelay holds the minimum gap and
 * triggerLastTime the last attempt. clickEnable compares the two, then overwrites the last time.
 */
package com.cytaria.systems.optimization.master.ext

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Sets the delay first, so every click on this listener is gated by clickEnable against that gap.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(it as T) }

fun Context.text(@StringRes textRes: Int): String = resources.getString(textRes)

fun View.text(@StringRes textRes: Int): String = context.text(textRes)

fun <T : View> T.withTrigger(time: Long = 600): T {
    triggerDelay = time
    return this
}

fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    val lastTime: Long = triggerLastTime
    val currentDealy: Long = triggerDelay
    val enable = currentTime - lastTime >= currentDealy
    // This is updated even when the click is refused, so taps repeated within the delay keep being
    // refused. With the defaults, taps at 0, 500 and 1000 ms let only the first through.
    triggerLastTime = currentTime
    return enable
}

/**
 * The default of -601 lets the first check pass on a view that has never been clicked.
 */
var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601
    set(value) { setTag(1123460103, value) }

var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600
    set(value) { setTag(1123461123, value) }

fun Context.packageInfo(): PackageInfo = packageManager.getPackageInfo(packageName, 0)

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = true): View {
    // A layoutRes of -1 returns this group without inflating. With attachToRoot true, the inflater
    // returns the group, not the new child.
    return if (layoutRes == -1) this
    else LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

@ColorInt fun Context.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt fun View.color(@ColorRes colorRes: Int): Int = context.color(colorRes)

@AnyRes fun TypedValue.resourceId(@AttrRes attr: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attr, this, true)
    return resourceId
}

fun Long.toDateTime(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

fun String?.htmlToSpanned(): CharSequence = if (this.isNullOrEmpty()) "" else HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun isMobileNO(mobiles: String?): Boolean {
    return try {
        // Requires exactly 11 digits, with a leading 1 and a second digit from 3 to 9. A null
        // input makes matcher throw, and the catch turns that into false.
        val p: Pattern = Pattern.compile("^1[3-9]\\d{9}$")
        val m: Matcher = p.matcher(mobiles)
        m.matches()
    } catch (e: Exception) {
        false
    }
}

/**
 * 检查所给路径是否存在
 */
fun isPathExist(path: String): Boolean = File(path).exists()


/**
 * 是否是鸿蒙系统
 */
fun isHarmonyOs(): Boolean {
    return try {
        // True only when this class can be loaded; forName throws when it is absent, which gives
        // false.
        val harmonyCapability = Class.forName("ohos.utils.system.SystemCapability")
        harmonyCapability != null
    } catch (e: Exception) {
        false
    }
}



fun isWeixinAvilible(context: Context): Boolean {
    val packageManager: PackageManager = context.packageManager // 获取packagemanager
    // Scans every installed package for an exact name match and returns on the first hit.
    val pinfo: List<PackageInfo>? = packageManager.getInstalledPackages(0) // 获取所有已安装程序的包信息
    if (pinfo != null) {
        for (i in pinfo.indices) {
            if (pinfo[i].packageName
                    .equals("com.tencent.mm")
            )
                return true
        }
    }
    return false
}

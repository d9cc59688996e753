package com.cytaria.systems.optimization.master.util

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * Permission checks and settings pages that differ between phone makers' systems (ROMs).
 */
object XTApphRomutils {

    /** MIUI's own app ops: starting activities from the background, showing on the lock screen. */
    private const val MIUI_OP_BACKGROUND_START_ACTIVITY = 10021
    private const val MIUI_OP_SHOW_WHEN_LOCKED = 10020
    private const val OP_SYSTEM_ALERT_WINDOW = 24

    /**
     * True on the systems whose own permission pages the app opens: Xiaomi, vivo and OPPO.
     */
    fun checkRom(context: Context): Boolean = XTDeviceUtils.getManufacturer() in setOf("Xiaomi", "vivo", "OPPO")

    /** Xiaomi: the app may start screens while in the background. */
    fun canBackgroundStart(context: Context): Boolean =
        checkOp(context, MIUI_OP_BACKGROUND_START_ACTIVITY)

    /** Xiaomi: the app may show screens over the lock screen. */
    fun canShowLockView(context: Context): Boolean = checkOp(context, MIUI_OP_SHOW_WHEN_LOCKED)

    /**
     * vivo: the floating window state kept by the maker's permission manager, 0 allowed and 1 not;
     * where neither of its providers answers, the platform's own overlay permission decides.
     */
    fun getFloatPermissionStatus(context: Context): Int =
        queryVivo(context, "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp", "currentlmode")
            ?: queryVivo(context, "content://com.vivo.permissionmanager.provider.permission/float_window_apps", "currentmode")
            ?: if (checkFloatPermission(context)) 0 else 1

    /** vivo: starting screens from the background, 0 allowed and 1 not (also when unknown). */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int =
        queryVivo(context, "content://com.vivo.permissionmanager.provider.permission/start_bg_activity", "currentstate") ?: 1

    /** vivo: showing on the lock screen, 0 allowed and 1 not (also when unknown). */
    fun getVivoLockStatus(context: Context): Int =
        queryVivo(context, "content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action", "currentstate") ?: 1

    /** The app may draw over other apps (floating window). */
    fun checkFloatPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Settings.canDrawOverlays(context)
        else checkOp(context, OP_SYSTEM_ALERT_WINDOW)

    /** The app is on the battery optimisation whitelist. */
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /** The wallpaper's permission, reading storage, is granted (the wallpaper row asks for it). */
    fun isBzPermissionGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED

    /** Opens vivo's permission manager on this app, else the app's system settings. */
    fun goVivoMainager(activity: Activity) {
        val pages = listOf(
            ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"),
            ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity")
        ).map {
            Intent().setComponent(it).putExtra("packagename", activity.packageName)
                .putExtra("tabId", "1")
        }
        startFirst(activity, pages + appDetails(activity))
    }

    /** Opens MIUI's permission editor on this app, else the app's system settings. */
    fun goMiMainager(activity: Activity) {
        val pages = listOf(
            "com.miui.permcenter.permissions.PermissionsEditorActivity",
            "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
        ).map {
            Intent("miui.intent.action.APP_PERM_EDITOR").setClassName("com.miui.securitycenter", it)
                .putExtra("extra_pkgname", activity.packageName)
        }
        startFirst(activity, pages + appDetails(activity))
    }

    /** Opens the system page that grants the floating window permission. */
    fun requestFloatPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startFirst(
                activity, listOf(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)),
                    appDetails(activity)
                )
            )
        } else {
            startFirst(activity, listOf(appDetails(activity)))
        }
    }

    private fun appDetails(activity: Activity): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))

    /** Starts the first page the device has. */
    private fun startFirst(activity: Activity, intents: List<Intent>) {
        for (intent in intents) {
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
                return
            }
        }
    }

    /** An app op the public API names only by number; false where the system does not know it. */
    private fun checkOp(context: Context, op: Int): Boolean = try {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val method = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        method.invoke(appOps, op, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }

    /** The value of column for this app in one of vivo's permission providers, or null. */
    private fun queryVivo(context: Context, uri: String, column: String): Int? = try {
        context.contentResolver.query(
            Uri.parse(uri), null, "pkgname = ?", arrayOf(context.packageName), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(cursor.getColumnIndexOrThrow(column)) else null
        }
    } catch (e: Exception) {
        null
    }
}

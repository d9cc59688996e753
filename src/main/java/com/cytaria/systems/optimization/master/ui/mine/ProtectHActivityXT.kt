/*
 * Shows a settings screen that lists device permissions as rows, with links to agreements, about,
 * feedback, update check and account removal. Each row reads as granted or not, and it can be
 * tapped only while the permission is missing. onResume rebuilds the permission rows from fresh
 * checks, choosing which rows appear by the manufacturer string read in initView. onActivityResult
 * re-checks only the row whose request code returned. An EventBus message can switch the bz row to
 * granted, and the unregister flow posts a delayed task that resets stored settings and closes
 * every activity.
 */
package com.cytaria.systems.optimization.master.ui.mine

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.talrevo.base.yuts.YIActivityUtil
import com.talrevo.base.ywall.ybean.YWallMsg
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.config.XTAppHConfig
import com.cytaria.systems.optimization.master.dialog.DeleteUserDialogXT
import com.cytaria.systems.optimization.master.dialog.NewhVersionDialog
import com.cytaria.systems.optimization.master.dialog.UnRegistAccountDialogXT
import com.cytaria.systems.optimization.master.ext.click
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.ui.wb.WebHHelper
import com.cytaria.systems.optimization.master.util.NotificationsUtils
import com.cytaria.systems.optimization.master.util.XTAppUtils
import com.cytaria.systems.optimization.master.util.XTApphRomutils
import com.cytaria.systems.optimization.master.util.XTDeviceUtils
import com.cytaria.systems.optimization.master.util.XTLockUtil
import com.cytaria.systems.optimization.master.util.XTMmkvUtil
import com.cytaria.systems.optimization.master.util.XTRxUtils
import com.cytaria.systems.optimization.master.util.XTSpanUtils
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.xt_hh_activity_protect.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.Job

/**
 * Every status method follows one pattern. The label text and isSelected show whether the
 * permission is held, and the clickable row is enabled only while it is not, so a granted row
 * ignores taps.
 */
class ProtectHActivityXT : XTBasehActivity() {
    var unRegistAccountDialog: UnRegistAccountDialogXT? = null
    /**
     * Created on the first showUnRegistAccoutTwo call and reused for every later call.
     */
    var unRegistAccountDialogTwo: UnRegistAccountDialogXT? = null
    var versionDialog: NewhVersionDialog? = null
    var deleteUserDialog: DeleteUserDialogXT? = null
    /**
     * Read only by onDestroy's cancel. The null-safe call lets a screen that never stored a job
     * close without error.
     */
    var updateCheckJob: Job? = null
    /**
     * Request codes matched in onActivityResult to pick the single row to re-check. The four
     * values must stay distinct, or one result would refresh the wrong row.
     */
    private val REQUEST_NOTIFA: Int = 1
    private val REQUEST_BACKRUN: Int = 2
    private val REQUEST_CODE_SET_WALLPAPER: Int = 3
    val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    /**
     * Main-thread handler for the 500 ms delayed dialog posted by getNotification. onDestroy
     * removes all its callbacks, so that dialog is not started after the screen is gone.
     */
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Cached by getStatu and read by getNotification, so a tap acts on the state from the last
     * refresh rather than a fresh check. The channel flag stays false below API 26, where getStatu
     * never sets it.
     */
    private var notificationEnabled = false
    private var notificationChannelEnabled = false
    /**
     * Null until initView sets it. onResume compares it by exact, case-sensitive equality, and
     * null matches no branch, so it falls to the default layout.
     */
    var manufacturer: String? = null



    /**
     * Below API 26 only the app-wide switch counts; from API 26 the channel with id "Notifa" must
     * also be enabled. Example: notifications on but that channel off shows "去修复" and keeps the
     * row tappable.
     */
    private fun getStatu() {
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelEnabled =
                NotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
            if (notificationEnabled && notificationChannelEnabled) {
                tv_safe_nit.text = "已修复"
                pro_safe_notifa.isEnabled = false
                tv_safe_nit.isSelected = true
            } else {
                tv_safe_nit.text = "去修复"
                pro_safe_notifa.isEnabled = true
                tv_safe_nit.isSelected = false
            }
        } else {
            // Any exception here is swallowed, leaving the row as the previous refresh left it.
            try {
                if (notificationEnabled) {
                    tv_safe_nit.text = "已修复"
                    pro_safe_notifa.isEnabled = false
                    tv_safe_nit.isSelected = true
                } else {
                    tv_safe_nit.text = "去修复"
                    pro_safe_notifa.isEnabled = true
                    tv_safe_nit.isSelected = false
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Writes the tv_ht label and the pro_nitifa row, the same pair getVivoHt writes. onResume
     * calls at most one of the two, chosen by manufacturer.
     */
    private fun getMiStatu() {
        if (!XTApphRomutils.canBackgroundStart(this)) {
            tv_ht.text = "去开启"
            pro_nitifa.isEnabled = true
            tv_ht.isSelected = false
        } else {
            tv_ht.text = "已开启"
            pro_nitifa.isEnabled = false
            tv_ht.isSelected = true
        }
    }

    /**
     * Writes the tv_sp and pro_sp pair, which getVivoSp also writes. onResume picks one of the two
     * by manufacturer.
     */
    private fun getMiSp() {
        if (!XTApphRomutils.canShowLockView(this)) {
            tv_sp.text = "去开启"
            pro_sp.isEnabled = true
            tv_sp.isSelected = false
        } else {
            tv_sp.text = "已开启"
            pro_sp.isEnabled = false
            tv_sp.isSelected = true
        }
    }

    /**
     * Status 1 means missing and 0 means granted; any other value leaves the row unchanged. The
     * status is fetched again for the second test, so it is read twice whenever it is not 1.
     */
    private fun getVivo() {
        if (XTApphRomutils.getFloatPermissionStatus(this) == 1) {
            tv_xfc.text = "去修复"
            pro_xfc.isEnabled = true
            tv_xfc.isSelected = false
        } else if (XTApphRomutils.getFloatPermissionStatus(this) == 0) {
            tv_xfc.text = "已修复"
            pro_xfc.isEnabled = false
            tv_xfc.isSelected = true
        }
    }

    /**
     * Any status other than 1, not only 0, counts as granted here.
     */
    private fun getVivoHt() {
        if (XTApphRomutils.getvivoBgStartActivityPermissionStatus(this) == 1) {
            tv_ht.text = "去开启"
            pro_nitifa.isEnabled = true
            tv_ht.isSelected = false
        } else {
            tv_ht.text = "已开启"
            pro_nitifa.isEnabled = false
            tv_ht.isSelected = true
        }
    }

    /**
     * As in getVivoHt, every value except 1 is treated as granted.
     */
    private fun getVivoSp() {
        if (XTApphRomutils.getVivoLockStatus(this) == 1) {
            tv_sp.text = "去开启"
            pro_sp.isEnabled = true
            tv_sp.isSelected = false
        } else {
            tv_sp.text = "已开启"
            pro_sp.isEnabled = false
            tv_sp.isSelected = true
        }
    }

    /**
     * Used by onResume for every manufacturer except the one handled by getVivo.
     */
    private fun getFloat() {
        if (XTApphRomutils.checkFloatPermission(this)) {
            tv_xfc.text = "已修复"
            pro_xfc.isEnabled = false
            tv_xfc.isSelected = true
        } else {
            tv_xfc.text = "去修复"
            pro_xfc.isEnabled = true
            tv_xfc.isSelected = false
        }
    }

    /**
     * Reports whether the app is exempt from battery optimization. It runs on each resume and
     * again on the REQUEST_BACKRUN result started by requestIgnoreBatteryOptimizations.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun getWhite() {
        if (!XTApphRomutils.isIgnoringBatteryOptimizations(this)) {
            tv_bat_whit.text = "去开启"
            pro_battery.isEnabled = true
            tv_bat_whit.isSelected = false
        } else {
            tv_bat_whit.text = "已开启"
            pro_battery.isEnabled = false
            tv_bat_whit.isSelected = true
        }
    }

    /**
     * Refreshed on resume and on the REQUEST_CODE_SET_WALLPAPER result. onEvent also updates this
     * row, but only ever to the granted state.
     */
    private fun getbz() {
        if (XTApphRomutils.isBzPermissionGranted(this)) {
            tv_bz.text = "已开启"
            pro_bz.isEnabled = false
            tv_bz.isSelected = true
        } else {
            tv_bz.text = "去开启"
            pro_bz.isEnabled = true
            tv_bz.isSelected = false
        }

    }

    /**
     * Both checks must pass for the row to count as granted. Unlike the other rows, onResume does
     * not refresh it; it is checked only here at setup and on the
     * RESULT_ACTION_USAGE_ACCESS_SETTINGS result.
     */
    private fun getUsage() {
        if (XTLockUtil.isNoOption(this) && XTLockUtil.isStatAccessPermissionSet(this)) {
            tv_bat_usage.text = "已开启"
            tv_bat_usage.isSelected = true
            pro_usage.isEnabled = false
        } else {
            tv_bat_usage.text = "去开启"
            tv_bat_usage.isSelected = false
            pro_usage.isEnabled = true
        }
    }

    /**
     * Wires each permission row to its handler. pro_nitifa and pro_sp share one listener type,
     * each with its own instance. The usage row is checked once here because onResume skips it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initData() {
        iv_pro_back.setOnClickListener { finish() }
        pro_bz.setOnClickListener(ProtectStorageClickListener(this))
        pro_safe_notifa.setOnClickListener { getNotification() }
        pro_xfc.setOnClickListener(VivoClickListener(this))
        pro_nitifa.setOnClickListener(XiaomiVivoClickListener(this))
        pro_sp.setOnClickListener(XiaomiVivoClickListener(this))
        pro_battery.setOnClickListener { requestIgnoreBatteryOptimizations() }
        // Registered through XTRxUtils.doubleClick with an OnEvent callback rather than a plain
        // click listener, like the links set up in initView.
        XTRxUtils.doubleClick(pro_usage, UsageAccessEventListener(this))
        getUsage()
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Registers this screen for EventBus delivery of onEvent. It must stay paired with the
        // unregister in onDestroy, or the bus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this)
        manufacturer = XTDeviceUtils.getManufacturer()
        // Builds the hint from three spans: gray text, the figure "20%" in red, then gray text
        // again.
        XTSpanUtils.with(tv_xf_hint)
            .append("修复后预计提升").setForegroundColor(resources.getColor(R.color.color_999999))
            .append("20%").setForegroundColor(Color.parseColor("#F4422E"))
            .append("不卡慢").setForegroundColor(resources.getColor(R.color.color_999999))
            .create()
        XTStatusBarUtil.setPaddingSmart(this, rl_pro_top)
        tv_version.text = "V "+XTAppUtils.getAppVersionName()
        // The checkbox mirrors the stored push flag. Each tap flips the view first and then writes
        // the new value back, so view and setting stay equal.
        iv_check.isSelected = XTACH.getInstance().push
        iv_check.click {
            iv_check.isSelected = !iv_check.isSelected
            XTACH.getInstance()
                .push = iv_check.isSelected
        }

        XTRxUtils.doubleClick(rl_update1, UpdateCheckEventListener(this))

            //用户协议
        XTRxUtils.doubleClick(rl_invite1, object : XTRxUtils.OnEvent {
            // Logs an analytics event, then opens the web page by its key with the given title.
            // The links below follow the same pattern, except that the SDK list and detailed list
            // log no event.
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectHActivityXT, "yhxy")
                WebHHelper.showWeb1(
                    this@ProtectHActivityXT, "user_agreement",
                    "用户协议"
                )
            }
        })

        //关于我们
        XTRxUtils.doubleClick(rl_gywm, object : XTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectHActivityXT, "gywm")
                startActivity(Intent(this@ProtectHActivityXT, AboutHUsActivityXT::class.java))
            }
        })
        //意见反馈
        XTRxUtils.doubleClick(rl_yjfk, object : XTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectHActivityXT, "yjfk")
                startActivity(Intent(this@ProtectHActivityXT, FeedbackHActivityXT::class.java))
            }
        })

        //隐私协议
        XTRxUtils.doubleClick(rl_ys, object : XTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectHActivityXT, "ysxy")
                WebHHelper.showWeb1(
                    this@ProtectHActivityXT, "privacy_agreement",
                    "隐私协议"
                )
            }
        })


        //注销账号
        XTRxUtils.doubleClick(rl_account_unregist,UnRegistAccountEventListener(this))
        //第三方SDK列表
        XTRxUtils.doubleClick(rl_sdk, object : XTRxUtils.OnEvent {
            override fun onEventClick() {
                WebHHelper.showWeb1(
                    this@ProtectHActivityXT, "sdk_list_agreement",
                    "第三方SDK列表"
                )
            }
        })

        //收集个人信息明细清单
        XTRxUtils.doubleClick(rl_detailed, object : XTRxUtils.OnEvent {
            override fun onEventClick() {
                WebHHelper.showWeb1(
                    this@ProtectHActivityXT, "detailed_list_agreement",
                    "收集个人信息明示清单"
                )
            }
        })

        //注销用户
        XTRxUtils.doubleClick(rl_delete_user, DeleteUserEventListener(this))



    }

    /**
     * The synthetic view accessors used across this class resolve against this layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_protect
    }


    /**
     * The cleanup after the super call only unregisters, clears queued callbacks and cancels; it
     * touches no views.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        // An update check still running must not show its dialog on this destroyed screen.
        updateCheckJob?.cancel()
    }

    //跳转通知设置页面
    private fun getNotification() {
        // Does nothing when the cached flags show notifications already enabled, which matches the
        // row being disabled in that state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !notificationChannelEnabled) {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                // The result returns as REQUEST_NOTIFA and re-runs getStatu. Half a second after
                // the settings screen is launched, UsageHDialogActivity is started on top of it
                // through mHandler.
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        startActivity(Intent(this@ProtectHActivityXT, UsageHDialogActivity::class.java))
                    }
                }, 500)
            }
        } else if (!notificationEnabled) {

            val intent = Intent()
            // Below API 26 the action is given as a literal string with "app_package" and
            // "app_uid" extras instead of the Settings constants.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivityForResult(intent, REQUEST_NOTIFA)
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    startActivity(Intent(this@ProtectHActivityXT, UsageHDialogActivity::class.java))
                }
            }, 500)

        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception from the super call or a refresh is swallowed, so a failed check leaves
        // its row unchanged. Only the row tied to the returning request code is refreshed.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {
                getWhite()
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getbz()
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }

        } catch (_: Exception) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
        // For the first two manufacturer strings the counter shows 6 and both extra rows are
        // visible. For every other value, including null, it shows 4 and both rows are gone; the
        // third branch sets the same state as the default.
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {
            tv_num.text = "6"
            pro_sp.visibility = View.VISIBLE
            pro_nitifa.visibility = View.VISIBLE
        } else if ("OPPO" == manufacturer) {
            tv_num.text = "4"
            pro_nitifa.visibility = View.GONE
            pro_sp.visibility = View.GONE
        } else {
            tv_num.text = "4"
            pro_sp.visibility = View.GONE
            pro_nitifa.visibility = View.GONE
        }
        // Manufacturer-specific checks run only for their matching strings, so rows hidden above
        // are never written.
        getStatu()
        //修复桌面小窗
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }
        if (("Xiaomi" == manufacturer)) {
            getMiStatu() //后台弹网权限
            getMiSp()
        }
        if (("vivo" == manufacturer)) {
            getVivoHt() //后台弹网权限
            getVivoSp()
        }

        getWhite()
        getbz()

    }



    //电池优化权限
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        // Opens the system prompt that exempts this package. The result arrives as REQUEST_BACKRUN
        // and refreshes the battery row, while a failure to launch is only printed.
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + packageName)
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Runs on the main thread, and only message type 111 is handled. If the permission is now
     * held, the row switches to granted and one analytics event is logged; otherwise a different
     * event is logged and the row keeps its state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: YWallMsg) {
        if (wallMsg.msgType == 111) {
            if (XTApphRomutils.isBzPermissionGranted(this)) {
                tv_bz.text = "已开启"
                pro_bz.isEnabled = false
                tv_bz.isSelected = true
                MobclickAgent.onEvent(this@ProtectHActivityXT, "yy")
            } else {
                MobclickAgent.onEvent(this@ProtectHActivityXT, "fh")
            }
        }
    }


    //开始执行注销用户操作
    fun showUnRegistAccoutTwo() {
        // The dialog is built once and reused, but the listener is set on every call, replacing
        // the previous one.
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnRegistAccountDialogXT(
                this, 1
            )
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : UnRegistAccountDialogXT.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(
                    this@ProtectHActivityXT,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()
                // The 3000 ms delay matches the three seconds announced in the toast, after which
                // mResetAndExitTask resets the stored state and closes the activities.
                mExitHandler.postDelayed(mResetAndExitTask, 3000)
            }

        })
        unRegistAccountDialogTwo!!.show()

    }

    /**
     * This must be declared before mResetAndExitTask. The Runnable only reads it when it runs,
     * after construction.
     */
    var mExitHandler = Handler(Looper.getMainLooper())
    /**
     * Unregistering resets the push setting, sets the "permission" value to 0 and clears agreement
     * acceptance, then closes every activity. The pending callbacks on mExitHandler are removed
     * first so the task cannot be queued twice.
     */
    val mResetAndExitTask = Runnable {
        mExitHandler.removeCallbacksAndMessages(null)
        XTACH.getInstance().push = false
        XTMmkvUtil.set("permission", 0)
        XTAppHConfig.saveAgreement(false)
        // Runs last, after every reset value is written, so the settings are stored before the
        // activities close.
        YIActivityUtil.getInstance().popAllActivity()
    }


}

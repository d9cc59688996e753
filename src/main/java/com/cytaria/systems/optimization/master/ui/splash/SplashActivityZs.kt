/*
 * Runs the launch screen: it starts fetching agreement links on an IO coroutine, then goes
 * straight to permission requests if the agreement was already accepted, or shows the agreement
 * dialog first, where agreeing also starts the analytics, push and other SDKs. Permission requests
 * run in sequence, phone state then storage, and each may be preceded by a one-time explanation
 * dialog. Whatever the answers, next() shows the animation, creates launcher shortcuts and
 * schedules toHome four seconds later. Within two days of the last request the permission step is
 * skipped and next() runs at once, and onDestroy clears the pending toHome.
 */
package com.cytaria.systems.optimization.master.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.jpush.android.api.JPushInterface

import com.bumptech.glide.Glide
import com.talrevo.base.YSky
import com.talrevo.base.yok.YOkCallBack
import com.talrevo.dst.aty.base.ZMSplashActivity
import com.talrevo.luck.utils.LuckHelper
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.app.XTMyhApplication
import com.cytaria.systems.optimization.master.api.NEW_URL
import com.cytaria.systems.optimization.master.api.XTHRetrofitClientXT
import com.cytaria.systems.optimization.master.config.XTAppHConfig
import com.cytaria.systems.optimization.master.ui.MainActivityZs
import com.cytaria.systems.optimization.master.util.XTChannelUtil
import com.cytaria.systems.optimization.master.util.XTLogUtils
import com.cytaria.systems.optimization.master.util.XTMmkvUtil
import com.cytaria.systems.optimization.master.util.XTSPUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : ZMSplashActivity() {

    /**
     * One shared instance posts mGoMainTask, so that onDestroy's removeCallbacksAndMessages on
     * this handler reaches the pending task.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper 4000 ms after next(), then hands over to toHome.
     */
    private val mGoMainTask = Runnable {
        XTLogUtils.eTag("splash", "goMain")
        toHome()
    }
    /**
     * Sent to MainActivityZs as the "index" extra in toHome; it starts at 0 and nothing in this
     * class changes it.
     */
    var index = 0


    /**
     * Holds whichever explanation dialog is current: the storage step replaces the phone-step
     * instance, and next() clears the field.
     */
    private var permissionDialog: PermissionDialog?=null

    override fun setZMLayoutId(): Int {
        return R.layout.xt_hh_activity_splash
    }

    /**
     * The agreement-link fetch starts before consent is checked. Declining finishes the activity;
     * agreeing saves consent, starts permissions and then initUM. The already-agreed path does not
     * call initUM from here.
     */
    override fun initZMView(savedInstanceState: Bundle?) {
        getAgreementList()

        if (XTAppHConfig.isAgree()) {
            checkAndRequestPermission()
        } else {
            AgreementHDialog.showAgreementDialog(this, object : AgreementHDialog.AgreementCallBack {
                override fun onDelay() {
                    finish()
                }

                override fun onAgree() {
                    XTAppHConfig.saveAgreement(true)
                    checkAndRequestPermission()
                    initUM()
                }
            })
        }
    }


    /**
     * Returns true for Back so the splash cannot be left while dialogs or the 4 s wait are
     * pending; every other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * getFirstConfig starts on every call, before the two-day check, so it runs whether or not
     * permissions are asked again.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        getFirstConfig()
        val currentTimeMillis = Date().time
        val lastClickTime = XTMmkvUtil.getLong("permission")
        // For example, a request made three days ago gives 259,200,000 ms, above the 172,800,000
        // ms threshold (2*24*60*60*1000, which fits in Int), so permissions are asked again.
        val indexTime = currentTimeMillis - lastClickTime
        // 距上次请求权限超过两天才重新请求
        if (indexTime > 2 * 24 * 60 * 60 * 1000) {
            // Stamped before asking, so the two-day window counts from this attempt whatever the
            // user answers.
            XTMmkvUtil.set("permission", Date().time)
            // The stored flag lets this explanation dialog appear at most once while it stays
            // true; the show itself waits 500 ms.
            if (!XTMmkvUtil.getBoolean("permissdialog_isShow")){
                permissionDialog = PermissionDialog(this, "0")
                Handler(Looper.getMainLooper()).postDelayed({
                    permissionDialog?.show()
                }, 500)
                XTMmkvUtil.set("permissdialog_isShow", true)
            }
            val rxPermissions = RxPermissions(this)
            // requestEach emits one Permission per entry. phonePermissions holds one entry, so this
            // block, and so checkAndRequestStoragePermission, runs once.
            rxPermissions.requestEach(*phonePermissions)
                .subscribe {
                    permissionDialog?.dismiss()
                    checkAndRequestStoragePermission()
                }
        } else {
            next()
        }


    }

    /**
     * Same one-time dialog pattern as the phone step, under its own flag.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestStoragePermission() {
        if (!XTMmkvUtil.getBoolean("permissdialog_isShow1")){
            permissionDialog = PermissionDialog(this, "1")
            Handler(Looper.getMainLooper()).postDelayed({
                permissionDialog?.show()
            }, 500)
            XTMmkvUtil.set("permissdialog_isShow1", true)
        }
        val rxPermissions = RxPermissions(this)
        // storagePermissions holds two entries, answered together: this block, and so next(), runs
        // once.
        rxPermissions.requestEachCombined(*storagePermissions)
            .subscribe { permission: Permission ->
                permissionDialog?.dismiss()
                // Granted or denied, next() runs, so a denial never stops the launch.
                if (permission.granted) {
                    next()
                } else {
                    next()
                }
            }
    }


    /**
     * For example, action "clear" yields an intent to MainActivityZs with ACTION_MAIN,
     * NEW_TASK|CLEAR_TOP and "clear" under the "intent" extra.
     */
    private fun createIntent(action: String): Intent {
        val intent = Intent(this, MainActivityZs::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("intent", action)

        return intent
    }


    /**
     * Publishes up to four dynamic shortcuts, ranked 0 to 3 in list order. The flag is saved only
     * after the list is set, so an exception leaves it false and the next launch tries again.
     */
    private fun createShortcut() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return
        }
        try {
            val isShortcutCreated = XTSPUtils.getInstance().getBoolean("isShortcutCreated", false)
            if (!isShortcutCreated) {
                // If this is null, the ?. below skips setting shortcuts, but the flag is still
                // saved.
                val shortcutManager = getSystemService(ShortcutManager::class.java)
                val shortcuts = ArrayList<ShortcutInfo>()

                val name1 = resources.getString(R.string.clear)
                val longName1 = resources.getString(R.string.clear)
                createShortcutInfo(name1, longName1, 0, R.drawable.icon_laun_clear, "clear")?.let {
                    shortcuts.add(it)
                }

                val name2 = resources.getString(R.string.bdcs)
                val longName2 = resources.getString(R.string.bdcs)
                createShortcutInfo(name2, longName2, 1, R.drawable.icon_laun_bdcs, "antivirus")?.let {
                    shortcuts.add(it)
                }

                val name3 = resources.getString(R.string.cqsd)
                val longName3 = resources.getString(R.string.cqsd)
                createShortcutInfo(name3, longName3, 2, R.drawable.icon_laun_battery, "charge")?.let {
                    shortcuts.add(it)
                }

                val name4 = resources.getString(R.string.sjjs)
                val longName4 = resources.getString(R.string.sjjs)
                createShortcutInfo(name4, longName4, 3, R.drawable.icon_laun_speed, "speed")?.let {
                    shortcuts.add(it)
                }
                shortcutManager?.dynamicShortcuts = shortcuts

                XTSPUtils.getInstance().put("isShortcutCreated", true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null below API 25, which the caller's ?.let turns into no entry. The name string
     * serves as the shortcut id, and longName fills both labels.
     */
    private fun createShortcutInfo(name: String, longName: String, rank: Int, icon: Int, action: String): ShortcutInfo? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null
        }
        val intent = createIntent(action)
        return ShortcutInfo.Builder(this, name).setShortLabel(longName)
                .setLongLabel(longName).setRank(rank)
                .setIcon(Icon.createWithResource(this, icon))
                .setIntent(intent).build()
    }

    /**
     * Fire-and-forget on an IO scope not tied to the activity, so it may finish after the splash
     * closes. A non-200 code, null data or any exception leaves previously stored links untouched.
     * Only protocolType 1, 2, 7 and 8 are stored, each under its own key; null entries and other
     * types are skipped.
     */
    private fun getAgreementList() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val client = XTHRetrofitClientXT(NEW_URL)
                val service = client.service
                val apiResult = service.getAgreementConfig()
                if (apiResult.code == 200 && apiResult.data != null) {
                    val configs = apiResult.data

                    configs?.let {
                        for (config in it) {

                            config?.let { itConfig ->
                                if (itConfig.protocolType == 1) {
                                    XTMmkvUtil.set("privacy_agreement", itConfig.protocolUrl)
                                }
                            }

                            config?.let {itConfig ->
                                if (itConfig.protocolType == 2) {
                                    XTMmkvUtil.set("user_agreement", itConfig.protocolUrl)
                                }
                            }

                            config?.let {itConfig ->
                                if (itConfig.protocolType == 7) {
                                    XTMmkvUtil.set("sdk_list_agreement", itConfig.protocolUrl)
                                }
                            }

                            config?.let {itConfig ->
                                if (itConfig.protocolType == 8) {
                                    XTMmkvUtil.set("detailed_list_agreement", itConfig.protocolUrl)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Called only from onAgree in this class. preInit receives the activity and init the
     * application context; the three casts throw ClassCastException if CONTEXT is not an
     * XTMyhApplication.
     */
    private fun initUM() {

        val mContext = XTMyhApplication.CONTEXT
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", XTChannelUtil.getChannel(this))

        UMConfigure.init(mContext, "YOUR_UMENG_APPKEY", XTChannelUtil.getChannel(mContext), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true); //支持多进程打点
        JPushInterface.init(this)//友盟初始化之后初始化极光

        /**
         * 幸运锁初始化
         */
        LuckHelper.init(this, "YOUR_LUCK_APP_ID", "YOUR_LUCK_APP_KEY")

        //激活AppLog
        (XTMyhApplication.CONTEXT as XTMyhApplication).initAppLog()
        //初始化转盟
        (XTMyhApplication.CONTEXT as XTMyhApplication).initZMReceiver()
        //初始化转盟拉活服务
        (XTMyhApplication.CONTEXT as XTMyhApplication).initZMService()


    }

    /**
     * 写入渠道标识到文件中
     */
    private fun setReportAndBj() {
        // Writes only when the file is absent and the marker is set, so later launches find the
        // file and skip the write.
        if(!YSky.isYBjFileExistx() && YSky.isYMarker()) {
            YSky.writeYBjFilex(this)
        }
    }

    /**
     * 获取首次配置接口
     */
    fun getFirstConfig() {
        // The boolean is whether the device runs API 31 (S) or higher; when the callback's
        // finish() runs, it calls initZMSplsh.
        YSky.reqYFirstSerConfig(object : YOkCallBack {
            override fun finish() {
                initZMSplsh()
            }
        }, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    }

    /**
     * Both hooks are empty; the whole flow is driven from initZMView.
     */
    override fun initZMData() {
    }

    override fun getZMAllConfig() {

    }

    /**
     * Common end of every permission path. The animation loads with skipMemoryCache, so Glide
     * keeps no copy in its memory cache. toHome follows 4000 ms later unless onDestroy runs first.
     */
    fun next(){
        permissionDialog?.dismiss()
        // A show still pending from postDelayed finds no dialog once the permissions are answered.
        permissionDialog = null
        findViewById<LinearLayout>(R.id.ll_splash_ani).visibility = View.VISIBLE
        Glide.with(this).load(R.mipmap.iv_splash_ani).skipMemoryCache(true).into(findViewById<ImageView>(R.id.iv_ani))

        createShortcut()//创建快捷方式

        setReportAndBj()//修改文件中渠道标识值
        mHandler.postDelayed(mGoMainTask, 4000)
        YSky.deviceYActive()
    }
    /**
     * Only mHandler is cleared; the 500 ms dialog shows were posted on separate Handler instances.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Passes "tag"="splash", the index field and "fromTag"=1. CLEAR_TOP drops activities above an
     * existing MainActivityZs, and finish() removes the splash from the back stack.
     */
    fun toHome() {
        val intent = Intent(this@SplashActivityZs, MainActivityZs::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Property initializers run at construction, before onCreate, so both arrays are ready when
     * the permission requests spread them.
     */
    val phonePermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
    val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
}

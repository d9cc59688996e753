/*
 * Hosts the main screen. It shows one home fragment, sends push or launch intents to feature
 * screens, and decides when to show the wallpaper and device-manager prompts. Intents arrive
 * through onCreate and onNewIntent, and both pass them to dealPushResponse. That method picks a
 * target activity from the "intent" extra and may open a dialog from the "index" extra. The isbz
 * flag ties these parts together: onCreate sets it from the wallpaper prompt, onEvent clears it on
 * code 222, and while it is true onResume skips its widget and device-manager checks.
 */
package com.cytaria.systems.optimization.master.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentTransaction

import com.talrevo.base.YSky
import com.talrevo.base.yuts.YMmkvUtils
import com.talrevo.base.ywall.ybean.YWallMsg
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.dialog.HomehDialog2XT
import com.cytaria.systems.optimization.master.ext.isWeixinAvilible
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.ui.home.BatteryHOptActivityXT
import com.cytaria.systems.optimization.master.ui.home.ClearHActivityXT
import com.cytaria.systems.optimization.master.ui.home.DeepscanHActivityXT
import com.cytaria.systems.optimization.master.ui.home.HomeFragmentXT
import com.cytaria.systems.optimization.master.ui.home.KillHVirusActivityXT
import com.cytaria.systems.optimization.master.ui.home.PhoneHSpeedActivityXT
import com.cytaria.systems.optimization.master.ui.home.WeHChatClearActivityXT
import com.cytaria.systems.optimization.master.ui.tool.PhoneHCoolingActivityXT
import com.cytaria.systems.optimization.master.util.XTApphRomutils
import com.cytaria.systems.optimization.master.util.XTMmkvUtil
import com.cytaria.systems.optimization.master.util.XTObjectUtils
import com.cytaria.systems.optimization.master.util.XTSPUtils
import com.cytaria.systems.optimization.master.util.XTToastUtils
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.gyf.immersionbar.ImmersionBar

class MainActivityZs : XTBasehActivity() {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that builds
     * the activity. showDeveiceManager queues work on it and onDestroy clears it.
     */
    val handler = Handler()
    /**
     * Created in initView if absent and reused after that, so it is null only before initView
     * runs.
     */
    private var homeFragment: HomeFragmentXT? = null

    /**
     * Maps the "intent" extra to one of seven activities and starts it. An unknown value leaves
     * lastIntent null and nothing starts. The WeChat case does the same when isWeixinAvilible is
     * false, and shows a toast instead. A null intent does nothing.
     */
    private fun dealPushResponse(intent: Intent?) {
        if (intent != null) {
            if (XTObjectUtils.isNotEmpty(intent.getStringExtra("intent"))) {
                // Reset so that a target left from an earlier intent is not started again when the
                // new value matches no case.
                lastIntent = null
                when (intent.getStringExtra("intent")) {
                    "antivirus" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, KillHVirusActivityXT::class.java)
                    }
                    "charge" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, BatteryHOptActivityXT::class.java)
                    }
                    "wechartclear" -> {
                        isNotSplash = true
                        if (isWeixinAvilible(this)) {
                            lastIntent = Intent(this, WeHChatClearActivityXT::class.java)
                        } else {
                            XTToastUtils.showShort("检测到您还未安装微信")
                        }
                    }
                    "phonecool" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, PhoneHCoolingActivityXT::class.java)
                    }
                    "clear" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, ClearHActivityXT::class.java)
                    }
                    "speed" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, PhoneHSpeedActivityXT::class.java)
                    }
                    "desspscan" -> {
                        isNotSplash = true
                        lastIntent = Intent(this, DeepscanHActivityXT::class.java)
                    }
                }
                if (lastIntent != null) {
                    startActivity(lastIntent)
                }
                // Removes the extra from the activity's current intent, not from the parameter, so
                // a later pass over this.intent does not reopen the same screen.
                this.intent.removeExtra("intent")
            }

            // Zero is the default and also means no dialog, so a missing extra and an explicit 0
            // behave the same.
            val index = intent.getIntExtra("index",0)
            if (index != 0){
                showIndexDialog(index)
            }
        }
    }

    /**
     * Hides the only fragment this activity tracks and skips a null reference.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
    }


    /**
     * Adds the home fragment to fl_container and marks the first tab as selected. homeFragment
     * must not be null here, and initView makes sure of that by creating it just before the call.
     */
    private fun setDefaultFragment() {
        val statusBarHelper = ImmersionBar.with(this)
        statusBarHelper.statusBarDarkFont(false)
        statusBarHelper.init()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, homeFragment!!).commit()
        val llOne = findViewById<LinearLayout>(R.id.ll_one)
        llOne.isSelected = true
        val tvOne = findViewById<TextView>(R.id.tv_one)
        tvOne.setTextColor(resources.getColor(R.color.colorAccent))
        val ivOne = findViewById<ImageView>(R.id.iv_one)
        ivOne.setImageResource(R.mipmap.hh_icon_home_selector)
    }

    var builder: NotificationCompat.Builder? = null


    /**
     * Target chosen by dealPushResponse; it is only read inside that method.
     */
    private var lastIntent: Intent? = null


    //双击退出程序变量
    private var firstTime: Long = 0
    private var isNotSplash = false

    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so onEvent receives YWallMsg on the main
        // thread for the activity's lifetime.
        EventBus.getDefault().register(this)

        if (homeFragment == null) {
            homeFragment = HomeFragmentXT()
        }
        setDefaultFragment()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            val llOne = findViewById<LinearLayout>(R.id.ll_one)
            // Tapping the tab that is already selected returns before any transaction is built.
            if (llOne.isSelected) {
                return@setOnClickListener
            }
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            val statusBarHelper = ImmersionBar.with(this)
            statusBarHelper.statusBarDarkFont(false)
            statusBarHelper.init()
            //友盟自定义统计
            MobclickAgent.onEvent(this@MainActivityZs, "qlzq")
            // Creates and adds a new fragment if the reference is null; otherwise it shows the
            // hidden one again.
            if (homeFragment == null) {
                homeFragment = HomeFragmentXT()
                transaction.add(R.id.fl_container, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            transaction.commit()
        }
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, within 2,000, so the
        // second press finishes the activity. A press at 13,000 after one at 10,000 is 3,000 ms
        // apart, so it only shows the toast again and restarts the window.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    /**
     * True while the wallpaper prompt shown in onCreate is pending. It blocks the onResume checks
     * until onEvent receives code 222.
     */
    var isbz: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Shown only when the YSky flag allows it and the launch intent carries a non-empty "tag"
        // extra; the result becomes isbz.
        if (YSky.isYTagWallpaper() && XTObjectUtils.isNotEmpty(intent.getStringExtra("tag"))) {
            isbz = YSky.showYWallWgX1(this@MainActivityZs)
        }

        // Handles the launch intent; later intents to this running instance come through
        // onNewIntent.
        dealPushResponse(intent)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops any pending device-manager call so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(yWallMsg: YWallMsg) {
        // Other codes are ignored. Code 222 clears isbz so the next onResume runs its checks, and
        // logs one of two events depending on checkRom.
        if (yWallMsg.code == 222) {
            isbz = false

            if (XTApphRomutils.checkRom(this@MainActivityZs)) {
                MobclickAgent.onEvent(this@MainActivityZs, "yy")
            } else {
                MobclickAgent.onEvent(this@MainActivityZs, "fh")
            }

        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealPushResponse(intent)
    }

    override fun onResume() {
        super.onResume()
        if (!isbz) {
            // Stored times are epoch milliseconds, and the YSky intervals are multiplied by 1000,
            // so the intervals are in seconds.
            val widgetTime = YMmkvUtils.getLong(YSky.wgtimeYKey(), YSky.wgtimeYValue())
            val floatTime = XTSPUtils.getInstance().getLong("floatTime", 0)
            // A recent widget time means the widget is not recreated. Both inner branches call
            // showDeveiceManager, so floatTime does not change the result. Example: with a 60 s
            // interval and a widget time 30,000 ms ago, 30,000 < 60,000, so no widget is created.
            if (System.currentTimeMillis() - widgetTime < YSky.getYDTInterTime() * 1000) {
                if (System.currentTimeMillis() - floatTime < YSky.getYFWInterTime() * 1000) {
                    showDeveiceManager()
                } else {
                    showDeveiceManager()
                }
            } else {
                // The widget time is stale or at its default, so the widget is created before the
                // device-manager check.
                YSky.createYWpWidget(this@MainActivityZs)
                showDeveiceManager()
            }
        }
    }

    /**
     * Returns early when the YSky flag is off or when the stored ShowDeviceManagerTime falls
     * within the interval. Otherwise it shows the prompt after 1,500 ms.
     */
    private fun showDeveiceManager() {
        if (!YSky.isYTagDeviceMag()) {
            return
        }
        if (System.currentTimeMillis() - XTMmkvUtil.getLong("ShowDeviceManagerTime") < YSky.getYDMInterTime() * 1000) {
            return
        }

        handler.postDelayed({
            YSky.showDeveMag(this@MainActivityZs)
            // Clears any other queued callbacks, so several onResume calls within the delay
            // produce a single prompt.
            handler.removeCallbacksAndMessages(null)

        }, 1500)
    }

    private fun showIndexDialog(index: Int) {
        //初始化弹框
        val dialog = HomehDialog2XT(this, index)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

}

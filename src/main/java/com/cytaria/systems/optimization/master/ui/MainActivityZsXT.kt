/*
 * Hosts one home fragment in a container and opens feature screens named by extras on incoming
 * intents. Both onCreate and onNewIntent pass their intent to dealPushResponse, which maps the
 * "intent" string extra to a screen and may then show a dialog chosen by the "index" extra.
 * initView creates homeFragment and adds it through setDefaultFragment before the first tab's
 * click listener can hide or show it. onActivityResult reacts only to REQ_SPEED_CODE, and
 * onBackPressed keeps the last press time in firstTime.
 */
package com.cytaria.systems.optimization.master.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.ui.home.BatteryHOptActivityXT
import com.cytaria.systems.optimization.master.ui.home.ClearHActivityXT
import com.cytaria.systems.optimization.master.ui.home.DeepscanHActivityXT
import com.cytaria.systems.optimization.master.ui.home.HomeFragmentXT
import com.cytaria.systems.optimization.master.ui.home.KillHVirusActivityXT
import com.cytaria.systems.optimization.master.ui.home.PhoneHSpeedActivityXT
import com.cytaria.systems.optimization.master.ui.home.WeHChatClearActivityXT
import com.cytaria.systems.optimization.master.ui.tool.PhoneHCoolingActivityXT
import com.cytaria.systems.optimization.master.util.XTObjectUtils
import com.umeng.analytics.MobclickAgent

import com.cytaria.systems.optimization.master.dialog.HomehDialog2XT
import com.cytaria.systems.optimization.master.util.XTLockUtil
import com.gyf.immersionbar.ImmersionBar

import androidx.fragment.app.FragmentTransaction
import androidx.core.app.NotificationCompat

class MainActivityZsXT : XTBasehActivity() {

    var builder: NotificationCompat.Builder? = null
    /**
     * Time in milliseconds of the last back press that showed the toast; starting at 0 makes the
     * first press always fall outside the two-second window.
     */
    var firstTime: Long = 0
    var homeFragment: HomeFragmentXT? = null
    var isNotSplash = false
    /**
     * Holds the screen picked for a push key that is launched after the when block, and the
     * speed-up screen opened in onActivityResult.
     */
    var lastIntent: Intent? = null
    /**
     * Request code that onActivityResult compares against; results with any other code are
     * ignored.
     */
    val REQ_SPEED_CODE = 10000

    // Opens the screen requested by a push message, then shows the index dialog if one is given
    private fun dealPushResponse(intent: Intent?) {
        if (intent != null) {
            val stringExtra = intent.getStringExtra("intent")
            if (XTObjectUtils.isNotEmpty(stringExtra)) {
                // Clearing this first keeps a screen stored by an earlier intent from starting
                // again when the new key launches its screen directly or matches no branch.
                this.lastIntent = null
                if (stringExtra != null) {
                    when (stringExtra) {
                        "antivirus" -> {
                            isNotSplash = true
                            this.lastIntent = Intent(this, KillHVirusActivityXT::class.java)
                        }
                        "charge" -> {
                            isNotSplash = true
                            this.lastIntent = Intent(this, BatteryHOptActivityXT::class.java)
                        }
                        "wechartclear" -> {
                            isNotSplash = true
                            startActivity(Intent(this, WeHChatClearActivityXT::class.java))
                        }
                        "phonecool" -> {
                            isNotSplash = true
                            this.lastIntent = Intent(this, PhoneHCoolingActivityXT::class.java)
                        }
                        "clear" -> {
                            isNotSplash = true
                            startActivity(Intent(this, ClearHActivityXT::class.java))
                        }
                        "speed" -> {
                            isNotSplash = true
                            startActivity(Intent(this, PhoneHSpeedActivityXT::class.java))
                        }
                        "desspscan" -> {
                            isNotSplash = true
                            startActivity(Intent(this, DeepscanHActivityXT::class.java))
                        }
                        else -> {
                        }
                    }
                }
                val lastIntent = this.lastIntent
                if (lastIntent != null) {
                    startActivity(lastIntent)
                }
                // This edits the activity's own stored intent, so a later read of getIntent() no
                // longer sees the key; when called from onNewIntent, the argument is a separate
                // intent and keeps its extra.
                getIntent().removeExtra("intent")
            }
            // A missing "index" extra reads as 0, which means no dialog; any other value, such as
            // 3, is passed unchanged to HomehDialog2XT.
            val intExtra = intent.getIntExtra("index", 0)
            if (intExtra != 0) {
                showIndexDialog(intExtra)
            }
        }
    }

    /**
     * When homeFragment is null, the transaction is left unchanged.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        val homeFragment = this.homeFragment
        if (homeFragment != null) {
            transaction.hide(homeFragment)
        }
    }

    /**
     * Relies on homeFragment already being set; initView assigns it just before calling this,
     * otherwise the non-null assertion throws.
     */
    private fun setDefaultFragment() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(false)
        statusBar.init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, homeFragment!!)
        transaction.commit()
        val layout = findViewById<LinearLayout>(R.id.ll_one)
        // The selected flag on the first tab is what the click listener checks to ignore repeat
        // taps.
        layout.isSelected = true
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.hh_icon_home_selector)
    }

    private fun showIndexDialog(i: Int) {
        val dialog: Dialog = HomehDialog2XT(this, i)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (homeFragment == null) {
            homeFragment = HomeFragmentXT()
        }
        setDefaultFragment()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            val layout = findViewById<LinearLayout>(R.id.ll_one)
            // Tapping the tab that is already selected returns before any transaction starts.
            if (layout.isSelected) {
                return@setOnClickListener
            }
            // Within one transaction the fragment is hidden and then shown again, so once
            // committed it ends up visible.
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            val statusBar = ImmersionBar.with(this@MainActivityZsXT)
            statusBar.statusBarDarkFont(false)
            statusBar.init()
            MobclickAgent.onEvent(this@MainActivityZsXT, "qlzq")
            // This branch re-creates and adds the fragment if the field was ever cleared;
            // otherwise the existing instance is shown.
            if (homeFragment == null) {
                homeFragment = HomeFragmentXT()
                transaction.add(R.id.fl_container, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            transaction.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_SPEED_CODE) {
            // Opens the speed-up screen only once the permission check passes
            if (XTLockUtil.isStatAccessPermissionSet(this)) {
                // The speed-up intent is also stored in lastIntent, like the screens chosen from
                // push keys.
                lastIntent = Intent(this, PhoneHSpeedActivityXT::class.java)
                startActivity(lastIntent)
            } else {
                Toast.makeText(this, "\u8bf7\u5f00\u542f\u76f8\u5173\u6743\u9650", Toast.LENGTH_LONG).show()
            }
        }
    }

    // A second back press within two seconds closes the app
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: firstTime 0, a press at 10000 ms shows the toast and sets firstTime to 10000; a
        // press at 11500 ms is 1500 apart and finishes; a press at 12500 ms instead would be 2500
        // apart and show the toast again.
        if (currentTimeMillis - firstTime > 2000) {
            Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show()
            firstTime = currentTimeMillis
        } else {
            finish()
        }
    }

    /**
     * Handles the extras of the launching intent once super.onCreate has run; an instance that is
     * already running gets later intents through onNewIntent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dealPushResponse(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealPushResponse(intent)
    }

    override fun initData() {}

    /**
     * Returns the layout resource id that must contain fl_container, ll_one, tv_one and iv_one,
     * since this class looks up all four by id.
     */
    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_main
    }
}

package com.cytaria.systems.optimization.master.ui.home

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.bean.XTCachehInfo
import com.cytaria.systems.optimization.master.bean.XTMessagehWrap
import com.cytaria.systems.optimization.master.config.XTACH
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.util.XTAnimatorUtils
import com.cytaria.systems.optimization.master.util.XTArithUtil
import com.cytaria.systems.optimization.master.util.XTSPUtils
import com.cytaria.systems.optimization.master.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * Scan screen. If a deep scan was recorded less than five minutes ago, it jumps straight to
 * FinishActivityXT with from_statu 4.
 */
class DeepscanHActivityXT : XTBasehActivity() {
    private lateinit var pm: PackageManager
    private var startTime:Long = 0L
    private lateinit var thread: MyThread
    val cacheInfos = ArrayList<XTCachehInfo>()
    private lateinit var animator: ValueAnimator
    private var round= 0.0
    private var mul= 0.0
    private var sub= 0.0
    private var totalSize= 0.0

    override fun setLayoutId(): Int {
        return R.layout.xt_hh_activity_deepsacn
    }

    private fun fillData() {
        thread = MyThread()
        startTime = System.currentTimeMillis()
        thread.start()
    }

    companion object {
        const val SCANNING = 100
        const val FINISH = 101
    }

    /**
     * Built with no Looper while the activity is constructed, so this handler runs on the main
     * thread and MyThread's messages can touch views. FINISH has no branch and is dropped.
     */
    private val handler=object :Handler(){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                SCANNING ->{
                    val packinfo = msg.obj as PackageInfo
                    findViewById<TextView>(R.id.tv_path).text = "扫描路径： Android/data/" + packinfo.packageName + "/files/"

                }
            }
        }
    }

    /**
     * The back key is consumed, so the scan cannot be left until onEndListener finishes the
     * activity.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"paqlds_sdql")
        val cur_time = Date().time
        val saveTime = XTSPUtils.getInstance().getLong("deepscan_time")
        var delta_time = cur_time - saveTime
        // 1000 * 60 * 5 = 300000 ms, five minutes since the "deepscan_time" saved in initData.
        if (delta_time < 1000 * 60 * 5) {
            intent = Intent(this, FinishActivityXT::class.java)
            intent.putExtra("from_statu", 4)
            startActivity(intent)
            finish()
        } else {
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval))
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval_one))
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval_two))
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval_3))
            XTAnimatorUtils.startAnimal(findViewById(R.id.iv_oval_4))
            // totalSize falls in [1, 3). For example, 2.0 gives rows of 1.2 and 0.8 GB and a total
            // of 4.0 GB.
            totalSize = 1 + 2 * Math.random()
            pm = packageManager
            fillData()
            round = XTACH.getInstance().deepSize
            findViewById<NumberAnimTextView>(R.id.tv_cache_size).setNumberString(round.toString())
            // Both background animators share this field. Only the second stays referenced, but
            // both have been started and run.
            animator =
                ObjectAnimator.ofInt(findViewById<RelativeLayout>(R.id.rl_title_bg), "backgroundColor", -0x78291, -0xff3e8d)
            animator.setDuration(3000)
            // ArgbEvaluator blends each color channel. Without it, the ints are interpolated as
            // plain numbers and the in-between colors jump around.
            animator.setEvaluator(ArgbEvaluator())
            animator.start()
            animator =
                ObjectAnimator.ofInt(findViewById<LinearLayout>(R.id.ll_top_bg), "backgroundColor", Color.parseColor("#F87F6F"), -0xff3e8d)
            animator.setDuration(3000)
            animator.setEvaluator(ArgbEvaluator())
            animator.start()
            Glide.with(this).load(R.drawable.leida).skipMemoryCache(true).into(findViewById<ImageView>(R.id.iv_sm))
            findViewById<NumberAnimTextView>(R.id.tv_cache_size).setOnEndLisenter(object :
                NumberAnimTextView.OnEndLisenter {
                override fun onEndListener() {
                    // The callback can fire after the activity is finishing. Touching views or
                    // starting DeepHClearActivityXT then is skipped.
                    if (isFinishing) return
                    findViewById<TextView>(R.id.tv_path).text = "强力清理，安全无忧"
                    findViewById<ImageView>(R.id.iv_oval).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_total_cache).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_oval_one).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_total_cache_one).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_oval_two).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_total_cache_two).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_oval_3).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_total_cache_3).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_oval_4).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_total_cache_4).visibility = View.VISIBLE
                    // This is a 60/40 split. Four rows show mul, sub, mul, sub, so their sum is 2
                    // * totalSize, the figure in tv_total_cache.
                    mul = XTArithUtil.mul(totalSize, 0.6)
                    findViewById<TextView>(R.id.tv_cache).text =
                        XTArithUtil.round(mul, 1).toString() + "GB"
                    sub = XTArithUtil.sub(totalSize, mul)
                    findViewById<TextView>(R.id.tv_cache_two).text =
                        XTArithUtil.round(sub, 1).toString() + "GB"

                    findViewById<TextView>(R.id.tv_cache_3).text =
                        XTArithUtil.round(mul, 1).toString() + "GB"
                    findViewById<TextView>(R.id.tv_cache_4).text =
                        XTArithUtil.round(sub, 1).toString() + "GB"
                    findViewById<TextView>(R.id.tv_total_cache).text =
                        XTArithUtil.round(2 * totalSize, 1).toString() + "GB"
                    findViewById<ImageView>(R.id.iv_sm).visibility = View.GONE
                    val intent = Intent(this@DeepscanHActivityXT, DeepHClearActivityXT::class.java)

                    startActivity(intent)
                    finish()

                }
            })
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun initData() {
        XTSPUtils.getInstance().put("deepscan_time", Date().time)
        EventBus.getDefault().post(XTMessagehWrap.getInstance("notifi"))
    }

    /**
     * Sleeps 100 ms per installed package, until the page finishes. An empty list sends nothing,
     * and the path text keeps its layout value.
     */
    private inner class MyThread : Thread() {
        override fun run() {
            cacheInfos.clear()
            val packInfos = pm.getInstalledPackages(0)
            for (i in packInfos.indices) {
                if (isFinishing) return
                try {
                    sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val packInfo = packInfos[i]
                val curTime = System.currentTimeMillis()
                val msg = Message.obtain()
                // Once 3000 ms have passed since fillData, every later package sends FINISH. The
                // path text stops updating, but the loop runs on until the page finishes.
                if (curTime - startTime >= 3000) {
                    msg.what = FINISH
                } else {
                    msg.obj = packInfo
                    msg.what = SCANNING
                }
                handler.sendMessage(msg)
            }
        }
    }

    /**
     * "show" is posted on every pause, including the one before finishing.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(XTMessagehWrap.getInstance("show"))
    }
}

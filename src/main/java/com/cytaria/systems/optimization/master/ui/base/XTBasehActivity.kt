/*
 * Base activity that runs setup in a fixed order: theme, layout, portrait lock, registration with
 * YIActivityUtil, status bar styling, the snackbar hook, then the subclass's initView before
 * initData. Subclasses supply the layout id and both init steps. One progress dialog fragment is
 * created on first use and reused by later show and dismiss calls.
 */
package com.cytaria.systems.optimization.master.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.talrevo.base.yuts.YIActivityUtil
import com.cytaria.systems.optimization.master.ext.appTheme
import com.cytaria.systems.optimization.master.ui.ProgressDialogFragment

import com.gyf.immersionbar.ImmersionBar

abstract class XTBasehActivity : AppCompatActivity() {

    private lateinit var progressDialogFragment: ProgressDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies when the window and views are created.
        setTheme(appTheme)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // A failure to lock the orientation is ignored so creation still finishes.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        YIActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        setSmartSnackBar()
        initActivity(savedInstanceState)
    }

    /**
     *    init all
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    /**
     * 沉浸式状态栏 需要用的子类自己去 重写
     */
    open fun initImmersionBar(){
        //设置共同沉浸式样式
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
    }

    /**
     * 用于智能弹出提示 子类标识是否需要 展示
     */
    open fun setSmartSnackBar(){

    }

    /**
     * 设置根布局id
     */
    abstract fun setLayoutId(): Int
    /**
     * 初始化 View
     */
    abstract fun initView(savedInstanceState: Bundle?)
    /**
     * 初始化 data
     */
    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addActivity call in onCreate.
        YIActivityUtil.getInstance().finishActivity(this)
    }

    fun showProgressDialog(@StringRes messageId: Int) {
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }

        // Adding a fragment that is already added would throw, so repeated calls are skipped.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, messageId, false)
        }
    }

    fun dismissProgressDialog() {
        if (this::progressDialogFragment.isInitialized) {
            if (progressDialogFragment.isVisible) {
                // Allowing state loss avoids an exception when dismissing after the activity state
                // has been saved.
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }

}

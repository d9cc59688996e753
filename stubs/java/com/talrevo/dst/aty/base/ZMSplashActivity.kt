/*
 * Stand-in for the maker's SDK: the splash activity base. It sets the subclass's layout and calls
 * its set-up hooks; initZMSplsh() would show the SDK's splash ad, which is not rebuilt here.
 */
package com.talrevo.dst.aty.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talrevo.base.YSky

abstract class ZMSplashActivity : AppCompatActivity() {

    abstract fun setZMLayoutId(): Int

    abstract fun initZMView(savedInstanceState: Bundle?)

    abstract fun initZMData()

    abstract fun getZMAllConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        YSky.app = applicationContext
        setContentView(setZMLayoutId())
        initZMView(savedInstanceState)
        initZMData()
        getZMAllConfig()
    }

    fun initZMSplsh() {}
}

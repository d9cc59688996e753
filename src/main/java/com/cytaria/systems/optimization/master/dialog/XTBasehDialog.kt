package com.cytaria.systems.optimization.master.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.cytaria.systems.optimization.master.R

/**
 * Base of the app's dialogs: the subclass gives its layout, its width as a share of the screen
 * width, and optional enter and exit animations; init() runs once the layout is set.
 */
abstract class XTBasehDialog(context: Context) : Dialog(context, R.style.XTDialogStyle) {

    abstract fun init()

    abstract fun getContentViewId(): Int

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.let {
            val params = it.attributes
            params.width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
            it.attributes = params
        }
        init()
    }

    override fun show() {
        super.show()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        val exitAnim = setExitAnim()
        if (exitAnim == null) {
            super.dismiss()
            return
        }
        exitAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@XTBasehDialog.dismiss()
            }
        })
        exitAnim.start()
    }
}

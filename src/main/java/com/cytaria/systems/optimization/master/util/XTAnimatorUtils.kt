package com.cytaria.systems.optimization.master.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

object XTAnimatorUtils {

    /**
     * Turns the view round and round (one turn a second) until it is gone.
     */
    fun startAnimal(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
    }
}

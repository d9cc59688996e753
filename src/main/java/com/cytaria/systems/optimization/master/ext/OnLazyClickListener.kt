/*
 * Routes clicks to onLazyClick only when the view is non-null and its clickEnable() check returns
 * true.
 */
package com.cytaria.systems.optimization.master.ext

import android.view.View

interface OnLazyClickListener : View.OnClickListener {
    fun onLazyClick(v: View?)
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.clickEnable()) {
                onLazyClick(v)
            }
        }
    }

}

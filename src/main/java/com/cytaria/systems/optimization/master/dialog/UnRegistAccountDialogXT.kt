/*
 * Shows a confirmation dialog for account deregistration with two text variants chosen by step.
 * The variant for step 1 replaces the title, the confirm label and the HTML message, while any
 * other step replaces only the message. Confirm calls the listener and then closes the dialog, and
 * cancel only closes it. The listener should be set through the property or setSurekListen before
 * the user taps confirm.
 */
package com.cytaria.systems.optimization.master.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView

import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ext.click

/**
 * Only a step of exactly 1 changes the title and confirm label; any other value keeps the layout's
 * own text for both.
 */
class UnRegistAccountDialogXT(context: Context, private var step: Int) : XTBasehDialog(context) {

    var onClickListen: OnClickListen? = null

    override fun init() {
        if(step == 1){
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_sure).text = "确认"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        // The listener runs before dismiss(); if none is set, the tap just closes the dialog.
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.xt_dialog_unregist_account
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.80f
    }

    fun setSurekListen(onClickListen: OnClickListen){
        this.onClickListen = onClickListen
    }

    interface OnClickListen { fun onClickAgree() }

}

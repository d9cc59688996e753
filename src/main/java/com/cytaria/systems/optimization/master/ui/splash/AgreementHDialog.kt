package com.cytaria.systems.optimization.master.ui.splash

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.dialog.XTBasehDialog
import com.cytaria.systems.optimization.master.ext.click
import com.cytaria.systems.optimization.master.ui.wb.WebHHelper

/**
 * The first-launch dialog: the user agreement and the privacy policy, each opening its page, and
 * the choice to agree or not. It can only be left through one of the two buttons.
 */
object AgreementHDialog {

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        val dialog = AgreementDialog(activity, callBack)
        dialog.setCancelable(false)
        dialog.show()
    }

    private class AgreementDialog(val activity: Activity, val callBack: AgreementCallBack) :
        XTBasehDialog(activity) {

        override fun init() {
            findViewById<TextView>(R.id.tv_content).text =
                context.getString(R.string.xt_agreement_content, context.getString(R.string.app_name))
            findViewById<TextView>(R.id.tv_user_agreement).click {
                WebHHelper.showWeb1(activity, "user_agreement", "用户协议")
            }
            findViewById<TextView>(R.id.tv_privacy_agreement).click {
                WebHHelper.showWeb1(activity, "privacy_agreement", "隐私协议")
            }
            findViewById<TextView>(R.id.tv_agree).click {
                dismiss()
                callBack.onAgree()
            }
            findViewById<TextView>(R.id.tv_disagree).click {
                dismiss()
                callBack.onDelay()
            }
        }

        override fun getContentViewId(): Int = R.layout.xt_dialog_agreement

        override fun setWidthScale(): Float = 0.85f

        override fun setEnterAnim(): AnimatorSet? = null

        override fun setExitAnim(): AnimatorSet? = null
    }

    interface AgreementCallBack {
        /** Not agreed: the app does not go on. */
        fun onDelay()

        fun onAgree()
    }
}

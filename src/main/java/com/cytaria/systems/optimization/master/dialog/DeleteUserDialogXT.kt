/*
 * Shows a dialog asking the user to confirm revoking consent to the privacy policy and user
 * agreement. Confirming calls the registered listener and then closes the dialog, while cancelling
 * only closes it. The listener can be set through setSureListen or the public field, and with no
 * listener, confirming just dismisses.
 */
package com.cytaria.systems.optimization.master.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ext.click
import com.cytaria.systems.optimization.master.util.XTSpanUtils

/**
 * Description:撤销同意隐私政策和用户协议的弹窗
 */
class DeleteUserDialogXT(context: Context) : XTBasehDialog(context) {
    var onClickListen: OnClickListen? = null

    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click {
            // The listener runs before dismiss, so its work starts while the dialog is still
            // showing.
            onClickListen?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // Builds the text in pieces so the localized app name can be spliced in at each of its
        // three mentions.
        XTSpanUtils.with(findViewById<TextView>(R.id.tv_content))
                .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
                .append(context.getString(R.string.app_name))
                .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
                .append(context.getString(R.string.app_name))
                .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
                .append(context.getString(R.string.app_name))
                .append("的服务。确定撤销?")
                .create()
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }


    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.xt_dialog_delete_user
    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickSure()
    }
}

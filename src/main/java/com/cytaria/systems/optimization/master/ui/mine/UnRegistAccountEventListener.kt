/*
 * Builds the dialog once and keeps it in the activity's unRegistAccountDialog field, so later
 * clicks show that same instance; the agree callback only hands the next step back to the
 * activity.
 */
package com.cytaria.systems.optimization.master.ui.mine

import com.cytaria.systems.optimization.master.dialog.UnRegistAccountDialogXT
import com.cytaria.systems.optimization.master.util.XTRxUtils

/**
 * Shows the account cancellation dialog; agreeing moves on to the second confirmation.
 */
class UnRegistAccountEventListener : XTRxUtils.OnEvent {
    override fun onEventClick() {
        // The dialog is cached on the activity, so every listener built for it reuses one
        // instance.
        if (activity.unRegistAccountDialog == null)
            activity.unRegistAccountDialog = UnRegistAccountDialogXT(activity, 0)
        activity.unRegistAccountDialog?.apply {
            setSurekListen(object : UnRegistAccountDialogXT.OnClickListen {
                override fun onClickAgree() {
                    activity.showUnRegistAccoutTwo()

                }
            })
            show()
        }
    }

    private val activity: ProtectHActivityXT

    constructor(activity: ProtectHActivityXT) : super() {
        this.activity = activity
    }

}

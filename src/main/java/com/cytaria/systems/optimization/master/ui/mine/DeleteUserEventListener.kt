/*
 * Asks the user to confirm through a dialog, then schedules the activity's reset-and-exit task
 * three seconds later.
 */
package com.cytaria.systems.optimization.master.ui.mine

import android.widget.Toast
import com.cytaria.systems.optimization.master.dialog.DeleteUserDialogXT
import com.cytaria.systems.optimization.master.util.XTRxUtils

class DeleteUserEventListener internal constructor(private val activity: ProtectHActivityXT) : XTRxUtils.OnEvent{

    override fun onEventClick() {
        if (activity.deleteUserDialog == null) {
            activity.deleteUserDialog = DeleteUserDialogXT(activity)
        }

        // The sure-listener is set again on every click, so the reused dialog holds only the
        // latest one.
        activity.deleteUserDialog!!.setSureListen(object : DeleteUserDialogXT.OnClickListen {
            override fun onClickSure() {
                Toast.makeText(activity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The toast promises an exit after 3s, which matches this 3000 ms delay.
                activity.mExitHandler.postDelayed(activity.mResetAndExitTask, 3000)
            }
        })
        activity.deleteUserDialog!!.show()
    }
}

/*
 * Handles the check-for-update click by logging an analytics event, building a version request and
 * fetching the remote config in a main-thread coroutine whose job is stored on the activity. The
 * config's configValue holds JSON that Gson parses into an update bean, and its versionId is
 * checked against the installed version name. When isUpdata accepts them, a NewhVersionDialog is
 * shown and stored in activity.versionDialog. Other answers give an "already latest version"
 * toast, and exceptions give a retry toast.
 */
package com.cytaria.systems.optimization.master.ui.mine

import com.google.gson.Gson
import com.cytaria.systems.optimization.master.api.NEW_URL
import com.cytaria.systems.optimization.master.api.XTHRetrofitClientXT
import com.cytaria.systems.optimization.master.bean.XTUpdatehInfoBean
import com.cytaria.systems.optimization.master.bean.XTUpdatehRequest
import com.cytaria.systems.optimization.master.dialog.NewhVersionDialog
import com.cytaria.systems.optimization.master.util.XTAppSizeUtils
import com.cytaria.systems.optimization.master.util.XTAppUtils
import com.cytaria.systems.optimization.master.util.XTChannelUtil
import com.cytaria.systems.optimization.master.util.XTRxUtils
import com.cytaria.systems.optimization.master.util.XTToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Asks the server for the latest version and shows the update dialog when a newer one exists.
 */
class UpdateCheckEventListener : XTRxUtils.OnEvent {
    private val activity: ProtectHActivityXT

    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "jcgx")
        // The request names this app source, the install channel and the config key whose value
        // carries the version info.
        val request = XTUpdatehRequest()
        request.appSource = "xtyhds"
        request.channelName = XTChannelUtil.getChannel(activity)
        request.configKey = "version_message_info"
        // Runs on the main thread so the dialog and toasts can be shown directly. The job is kept
        // on the activity as updateCheckJob, which cancels it when destroyed.
        activity.updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = XTHRetrofitClientXT(NEW_URL).service.getUpdate(request)
                // All three must hold before parsing: a non-200 code, null data or empty
                // configValue falls to the up-to-date toast below.
                if (response.code == 200 && response.data != null && !response.data
                        .configValue.isNullOrEmpty()
                ) {
                    val bean = Gson().fromJson(
                        response.data.configValue,
                        XTUpdatehInfoBean::class.java
                    )
                    // Only status 1 counts as an update config; within it, a null bean or null
                    // versionId ends the check with no dialog or toast.
                    if (response.data.status == 1) {
                        if (bean != null) {
                            if (bean.versionId != null) {
                                if (XTAppSizeUtils.isUpdata(
                                        XTAppUtils.getAppVersionName(),
                                        bean.versionId!!
                                    )
                                ) {
                                    // The !! on versionBody, downloadUrl and mustUpdate throw if
                                    // the JSON lacks them, and the catch turns that into the
                                    // failure toast.
                                    activity.versionDialog =
                                        NewhVersionDialog(
                                            activity,
                                            bean.versionId!!,
                                            bean.versionBody!!,
                                            bean.downloadUrl!!,
                                            bean.mustUpdate!!
                                        ).apply { show() }
                                } else {
                                    XTToastUtils.showShort("您已是最新版本")
                                }
                            }
                        }
                    } else {
                        // Any status other than 1 is reported as already up to date.
                        XTToastUtils.showShort("您已是最新版本")
                    }
                } else {
                    XTToastUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                // A check cancelled because the screen closed says nothing.
                if (isActive) XTToastUtils.showShort("检查更新失败，请稍后重试")
            }
        }
    }

    constructor(activity: ProtectHActivityXT) : super() {
        this.activity = activity
    }

}

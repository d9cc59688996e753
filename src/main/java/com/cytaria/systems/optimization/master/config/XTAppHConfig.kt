/*
 * Reads and writes three boolean settings in the preference store named by CONFIG_NAME, with each
 * save paired to a getter on the same key.
 */
package com.cytaria.systems.optimization.master.config

import com.cytaria.systems.optimization.master.util.XTSPUtils

object XTAppHConfig {
    const val CONFIG_NAME = "app_config"
    const val AGREEMENT_STATUS = "agreement_status"//隐私协议
    const val NOTICE_STYLE = "notice_style"     //主题风格
    const val NOTICE_SHOW = "notice_show"     //是否显示横幅

    fun saveAgreement(agree: Boolean) {
        XTSPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS, agree)
    }

    fun isAgree(): Boolean {
        return XTSPUtils.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS, false)
    }

    fun saveNotice(style: Boolean) {
        XTSPUtils.getInstance(CONFIG_NAME).put(NOTICE_STYLE, style)
    }

    /**
     * Reads the value written by saveNotice and defaults to true when it was never saved, unlike
     * the other two flags, which default to false.
     */
    fun isWhite(): Boolean {
        return XTSPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_STYLE, true)
    }

    fun saveNoticeShow(show: Boolean) {
        XTSPUtils.getInstance(CONFIG_NAME).put(NOTICE_SHOW, show)
    }

    fun isShowNotice(): Boolean {
        return XTSPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_SHOW, false)
    }
}

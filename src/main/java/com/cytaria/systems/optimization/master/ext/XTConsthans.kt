/*
 * Holds shared string constants: agreement type identifiers, TopOn app credentials, an app source
 * tag, and key names for a token and status flags.
 */
package com.cytaria.systems.optimization.master.ext

object XTConsthans {
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement"
    const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"
    const val AGREEMENT_USER = "user_agreement"
    const val AGREEMENT_PRIVACY = "privacy_agreement"
    const val TOPON_AppID = "YOUR_TOPON_APP_ID"
    const val TOPON_AppKey = "YOUR_TOPON_APP_KEY"
    const val APP_SOURCE = "xtyhds"
    /**
     * The key string is isShortcutCreated rather than the constant's name, so changing it changes
     * the key at every use.
     */
    const val IS_SHOW = "isShortcutCreated"
    const val appNotifa = "Notifa"
    const val TOKEN = "token"
    const val PRE = "pre"
    const val FROM_STATU = "from_statu"
}

package com.cytaria.systems.optimization.master.api

const val debugUrl = "https://t-app-api.ntyy888.com/"
const val newUrl = "https://app-api.ntyy888.com/"
const val NEW_URL = 2
const val IS_DEBUG = false
/**
 * Any urlType other than NEW_URL leaves host unset, and returning it throws
 * UninitializedPropertyAccessException.
 */
fun getHost(urlType: Int): String {
    if (IS_DEBUG) return debugUrl
    lateinit var host: String
    when (urlType) {
        NEW_URL -> {//新
            host = newUrl
        }
    }
    return host
}

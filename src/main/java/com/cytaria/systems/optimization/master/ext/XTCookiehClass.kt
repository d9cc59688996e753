package com.cytaria.systems.optimization.master.ext

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

object XTCookiehClass {

    /**
     * One in-memory jar for the process: cookies a response sets go back on later requests they
     * match, until they expire.
     */
    private val cookieJar = object : CookieJar {
        private val cookies = ArrayList<Cookie>()

        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            this.cookies.removeAll { old ->
                cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path }
            }
            this.cookies.addAll(cookies)
        }

        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val now = System.currentTimeMillis()
            cookies.removeAll { it.expiresAt < now }
            return cookies.filter { it.matches(url) }
        }
    }

    fun getCookieJar(): CookieJar = cookieJar
}

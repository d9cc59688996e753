/*
 * Creates the API service for a given host through the base client and adds the shared cookie jar
 * when the OkHttp builder is set up.
 */
package com.cytaria.systems.optimization.master.api

import com.cytaria.systems.optimization.master.ext.XTCookiehClass
import okhttp3.OkHttpClient

class XTHRetrofitClientXT(host: Int) : XTBaseHRetrofitClient() {

    val service: XTApihService by lazy {
        getService(
            XTApihService::class.java, host
        )
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(XTCookiehClass.getCookieJar())
    }
}

/*
 * Builds Retrofit services over OkHttp. Each getService call makes a fresh client whose first
 * interceptor adds the common headers, then lets the subclass add its own settings through
 * handleBuilder. Replies are parsed as JSON with Gson. The base URL is the xt.api.host system
 * property when it is set, else getHost(host).
 */
package com.cytaria.systems.optimization.master.api

import com.cytaria.systems.optimization.master.app.XTMyhApplication
import com.cytaria.systems.optimization.master.ext.XTConsthans
import com.cytaria.systems.optimization.master.util.XTAppUtils
import com.cytaria.systems.optimization.master.util.XTChannelUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class XTBaseHRetrofitClient {

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * A Retrofit service on getHost(host); the JVM system property xt.api.host, when set, takes its
     * place (the API server stand-in on this machine, for runs and tests).
     */
    fun <S> getService(serviceClass: Class<S>, host: Int): S {
        val builder = OkHttpClient.Builder()
            .addInterceptor(XTHttphCommonInterceptor(commonHeaders()))
        // Runs after the header interceptor is added, so any interceptor the subclass adds comes
        // after it in OkHttp's chain.
        handleBuilder(builder)
        return Retrofit.Builder()
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(System.getProperty(HOST_PROPERTY) ?: getHost(host))
            .build()
            .create(serviceClass)
    }

    /**
     * Built again on every getService call. It reads XTMyhApplication.CONTEXT, which is lateinit
     * and set in the application's onCreate, so calling it before then throws.
     */
    private fun commonHeaders(): Map<String, Any> = mapOf(
        "appSource" to XTConsthans.APP_SOURCE,
        "channelName" to XTChannelUtil.getChannel(XTMyhApplication.CONTEXT),
        "appVersion" to XTAppUtils.getAppVersionName()
    )

    companion object {
        const val HOST_PROPERTY = "xt.api.host"
    }
}

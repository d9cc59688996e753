/*
 * Retrofit endpoints of the app's API, each a suspend call whose reply comes wrapped in
 * XTApihResult.
 */
package com.cytaria.systems.optimization.master.api

import com.cytaria.systems.optimization.master.bean.XTAgreementhConfig
import com.cytaria.systems.optimization.master.bean.XTFeedhbackBean
import com.cytaria.systems.optimization.master.bean.XTUpdatehBean
import com.cytaria.systems.optimization.master.bean.XTUpdatehRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface XTApihService {

    @POST("api/config/update")
    suspend fun getUpdate(@Body request: XTUpdatehRequest): XTApihResult<XTUpdatehBean>

    /**
     * The body is the filled XTFeedhbackBean, and the reply's payload is a plain string.
     */
    @POST("api/feedback")
    suspend fun getFeedResult(@Body feedback: XTFeedhbackBean): XTApihResult<String>

    /**
     * Both the list and each entry may be null, so callers have to check each one.
     */
    @GET("api/agreement/list")
    suspend fun getAgreementConfig(): XTApihResult<MutableList<XTAgreementhConfig?>?>
}

package com.cytaria.systems.optimization.master.api

import okhttp3.Request

object XTRequesthHeaderHelper {
    /**
     * A builder of the request with each entry of headMap set as a header.
     */
    fun getCommonHeaders(request: Request, headMap: Map<String, Any>): Request.Builder {
        val builder = request.newBuilder()
        for ((name, value) in headMap) {
            builder.header(name, value.toString())
        }
        return builder
    }
}

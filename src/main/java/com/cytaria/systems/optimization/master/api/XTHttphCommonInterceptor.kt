/*
 * Adds common headers from headMap to each outgoing request, then reads the whole response body as
 * text and checks whether it parses as a JSON object. A parse failure only prints a stack trace
 * and does not throw. The response is returned with a new body built from that text, and that body
 * has no content type.
 */
package com.cytaria.systems.optimization.master.api

import android.os.Build
import androidx.annotation.RequiresApi
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class XTHttphCommonInterceptor(private val headMap: Map<String, Any>) : Interceptor {
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = XTRequesthHeaderHelper.getCommonHeaders(chain.request(), headMap)
        val response = chain.proceed(request.build())
        // Starts empty, so a response without a body is passed on with an empty body.
        var data: String? = ""
        if (response != null) {
            if (response.body != null) {
                data = response.body!!.string()
                try {
                    JSONObject(data)
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }
            }
        }
        // The body can only be read once, so the response is rebuilt with the read text
        return response!!.newBuilder()
            .body(ResponseBody.create(null, data!!)).build()
    }

    companion object {
        const val TAG = "okhttp"
    }

}

/*
 * Exercises XTRemotehDataSource against the ApiServer rule's MockWebServer. Code 200 must become
 * XTResulthData.Success with the server's data, while any other code, or a server that cannot be
 * reached, must become an Error holding an IOException. The tests also read back what was sent,
 * including method, path, body and headers. getHost(NEW_URL) and XTHttphCommonInterceptor are
 * checked on their own, the latter with a separate OkHttpClient. Requests are taken from the
 * server in the order they were sent, which is the order the responses were queued.
 */
package com.cytaria.systems.optimization.master.network

import com.cytaria.systems.optimization.master.ApiServer
import com.cytaria.systems.optimization.master.api.NEW_URL
import com.cytaria.systems.optimization.master.api.XTHttphCommonInterceptor
import com.cytaria.systems.optimization.master.api.getHost
import com.cytaria.systems.optimization.master.bean.XTFeedhbackBean
import com.cytaria.systems.optimization.master.bean.XTUpdatehRequest
import com.cytaria.systems.optimization.master.bean.base.XTResulthData
import com.cytaria.systems.optimization.master.repository.datasource.XTRemotehDataSource
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class XTRemotehDataSourceTest {
    @get:Rule
    val api = ApiServer()
    private val server = api.server
    /**
     * JUnit creates a new test instance for each test, so each test gets its own data source.
     */
    private val source = XTRemotehDataSource()

    /**
     * appSource and channelName are set here and are expected back as request headers.
     */
    private fun update() = XTUpdatehRequest().apply {
        appSource = "xtyhds"; channelName = "official"; configKey = "version_message_info"
    }

    private fun feedback() = XTFeedhbackBean().apply { content = "slow after cleaning" }

    @Test
    fun code200IsSuccessWithTheServerDataAndTheRequestCarriesTheCommonHeaders() {
        // Responses are served in queue order: the first goes to the update call and the second to
        // the feedback call.
        server.enqueue(MockResponse().setBody(
            """{"code":200,"message":"ok","data":{"configKey":"version_message_info","status":1,"configValue":"{\"versionId\":\"2.0.0\"}"}}"""))
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok","data":"received 7"}"""))

        // The cast fails the test if the result is an Error.
        val update = runBlocking { source.getUpdateStatu(update()) } as XTResulthData.Success
        assertEquals(1, update.data.status)
        // configValue stays the raw JSON text and is not parsed.
        assertEquals("{\"versionId\":\"2.0.0\"}", update.data.configValue)
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /api/config/update", "${sent.method} ${sent.path}")
        assertTrue(sent.body.readUtf8().contains("\"configKey\":\"version_message_info\""))
        assertEquals("xtyhds", sent.getHeader("appSource"))
        assertEquals("official", sent.getHeader("channelName"))
        // No appVersion is set on the request object, yet the sent request must carry "1.0.0".
        assertEquals("1.0.0", sent.getHeader("appVersion"))

        // The result is compared by equals with a newly built Success holding the server's string.
        assertEquals(XTResulthData.Success("received 7"), runBlocking { source.feedback(feedback()) })
        val posted = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /api/feedback", "${posted.method} ${posted.path}")
        assertTrue(posted.body.readUtf8().contains("\"content\":\"slow after cleaning\""))
    }

    @Test
    fun otherCodesAreErrorsCarryingTheServerMessage() {
        server.enqueue(MockResponse().setBody("""{"code":500,"message":"config down","data":null}"""))
        server.enqueue(MockResponse().setBody("""{"code":400,"message":"empty content","data":null}"""))

        val update = runBlocking { source.getUpdateStatu(update()) } as XTResulthData.Error
        assertTrue(update.exception is IOException)
        // endsWith allows any prefix before the server's message.
        assertTrue(update.exception.message!!.endsWith("config down"))
        val feedback = runBlocking { source.feedback(feedback()) } as XTResulthData.Error
        assertTrue(feedback.exception is IOException)
        assertTrue(feedback.exception.message!!.endsWith("empty content"))
    }

    @Test
    fun aServerThatCannotBeReachedIsAnErrorNotACrash() {
        // With the server shut down, every call fails to connect, and each call must return an
        // Error rather than throw.
        server.shutdown()

        val update = runBlocking { source.getUpdateStatu(update()) }
        assertTrue((update as XTResulthData.Error).exception is IOException)
        val feedback = runBlocking { source.feedback(feedback()) }
        assertTrue((feedback as XTResulthData.Error).exception is IOException)
    }

    @Test
    fun theAppsOwnHostIsReachedOverHttps() {
        assertEquals("https", getHost(NEW_URL).toHttpUrl().scheme)
    }

    @Test
    fun interceptorSetsEachHeaderOfItsMapAndHandsAnyBodyOn() {
        // A body that is not JSON shows the interceptor passes the response through without
        // reading it as JSON.
        server.enqueue(MockResponse().setBody("not json"))
        val client = OkHttpClient.Builder()
            .addInterceptor(XTHttphCommonInterceptor(mapOf("appSource" to "xtyhds", "appVersion" to 3))).build()
        // The request already has appSource "old". The single value checked below proves the
        // interceptor replaces the header rather than adding a second one.
        val request = Request.Builder().url(server.url("/x")).header("appSource", "old").build()

        val body = client.newCall(request).execute().use { it.body!!.string() }

        assertEquals("not json", body)
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals(listOf("xtyhds"), sent.headers.values("appSource"))
        assertEquals("3", sent.getHeader("appVersion"))
    }
}

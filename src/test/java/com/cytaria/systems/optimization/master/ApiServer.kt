package com.cytaria.systems.optimization.master

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.rules.ExternalResource

/** A local API server that the app's client is pointed at (system property xt.api.host) during each test. */
class ApiServer : ExternalResource() {
    val server = MockWebServer()

    fun answer(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    override fun before() {
        server.start()
        System.setProperty("xt.api.host", server.url("/").toString())
    }

    override fun after() {
        System.clearProperty("xt.api.host")
        server.shutdown()
    }
}

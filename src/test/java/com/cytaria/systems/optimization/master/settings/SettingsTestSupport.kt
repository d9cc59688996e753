package com.cytaria.systems.optimization.master.settings

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper for ms of simulated time. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper until done holds, while a request is answered on another thread. */
fun awaitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(20)
    }
    assertTrue(done())
}

/** A local API server the app's client is pointed at for the block. */
fun withServer(vararg bodies: String, block: (MockWebServer) -> Unit) {
    val server = MockWebServer()
    bodies.forEach { server.enqueue(MockResponse().setBody(it)) }
    server.start()
    System.setProperty("xt.api.host", server.url("/").toString())
    try {
        block(server)
    } finally {
        System.clearProperty("xt.api.host")
        server.shutdown()
    }
}

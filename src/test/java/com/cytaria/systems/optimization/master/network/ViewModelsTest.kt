/*
 * Tests MainViewModelXT and FeedbackViewModelXT through their real repository and
 * XTRemotehDataSource, against the mock server supplied by the ApiServer rule. Each view-model
 * call returns a Job. finish pumps the main looper, waits for the server to receive the request,
 * then polls until the job completes. Each test queues one answer per call and checks what the
 * view model publishes, or keeps, for each response code.
 */
package com.cytaria.systems.optimization.master.network

import android.os.Looper
import com.cytaria.systems.optimization.master.ApiServer
import com.cytaria.systems.optimization.master.bean.XTFeedhbackBean
import com.cytaria.systems.optimization.master.bean.XTUpdatehRequest
import com.cytaria.systems.optimization.master.repository.XTFeedbackhRepository
import com.cytaria.systems.optimization.master.repository.XTMainhRepository
import com.cytaria.systems.optimization.master.repository.datasource.XTRemotehDataSource
import com.cytaria.systems.optimization.master.vm.FeedbackViewModelXT
import com.cytaria.systems.optimization.master.vm.MainViewModelXT
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    @get:Rule
    val api = ApiServer()
    private val server = api.server

    /** The block starts on the (paused) main looper, the request runs on an IO thread, the value is set back on main. */
    private fun Job.finish() {
        // The first idle runs the coroutine block that was posted to the paused main looper, which
        // sends the request.
        shadowOf(Looper.getMainLooper()).idle()
        // takeRequest waits up to 5 s and gives null if the request never reached the server.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS) != null)
        val end = System.currentTimeMillis() + 5000
        // The main looper is idled every 10 ms so that the result posted back from the IO thread
        // can run. The loop gives up after 5 s, and the assertion below then fails.
        while (!isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(isCompleted)
    }

    private fun answer(json: String) = api.answer(json)

    @Test
    fun mainViewModelPublishesTheServerBeanANoUpdateBeanForNullDataAndNothingOnFailure() {
        val vm = MainViewModelXT(XTMainhRepository(XTRemotehDataSource()))
        val request = XTUpdatehRequest().apply { configKey = "version_message_info" }

        answer("""{"code":200,"message":"ok","data":{"configKey":"version_message_info","status":1,"id":4}}""")
        vm.getMainUpdate(request).finish()
        // A code-200 answer with data publishes a bean carrying the server's status and id.
        val published = vm.data.value!!
        assertEquals(1, published.status)
        assertEquals(4, published.id)

        answer("""{"code":503,"message":"busy","data":null}""")
        vm.getMainUpdate(request).finish()
        // A non-200 answer publishes nothing, so the very same instance stays in place.
        assertSame(published, vm.data.value)

        answer("""{"code":200,"message":"none","data":null}""")
        vm.getMainUpdate(request).finish()
        // Code 200 with null data publishes a new bean whose status is 0.
        assertNotSame(published, vm.data.value)
        assertEquals(0, vm.data.value!!.status)
    }

    @Test
    fun feedbackViewModelPublishesTheServerAnswerOnlyOnSuccess() {
        val vm = FeedbackViewModelXT(XTFeedbackhRepository(XTRemotehDataSource()))

        answer("""{"code":200,"message":"ok","data":"thanks 12"}""")
        vm.getFeedback(XTFeedhbackBean().apply { content = "too slow" }).finish()
        assertEquals("thanks 12", vm.feedback.value)

        answer("""{"code":400,"message":"empty","data":null}""")
        vm.getFeedback(XTFeedhbackBean()).finish()
        // The 400 answer leaves the earlier successful answer in place.
        assertEquals("thanks 12", vm.feedback.value)
    }
}

/*
 * Robolectric tests of the web page activity, the feedback screen and the version comparison. The
 * web tests seed the store with a link for a key and seed "xt_sp" preferences with a token. They
 * then check that WHAActivity3 loads the link and writes the token into page storage only when a
 * finished page shares the link's exact origin. A key with no stored link makes the page fetch the
 * list from the ApiServer once and fall back to an error address. Feedback must reject blank
 * content without a request and post a JSON body for real content. isUpdata is checked on versions
 * of unequal length and on multi-digit parts.
 */
package com.cytaria.systems.optimization.master.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.cytaria.systems.optimization.master.ApiServer
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ui.mine.FeedbackHActivityXT
import com.cytaria.systems.optimization.master.ui.wb.WHAActivity3
import com.cytaria.systems.optimization.master.ui.wb.WebHHelper
import com.cytaria.systems.optimization.master.util.XTAppSizeUtils
import com.cytaria.systems.optimization.master.util.XTMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {
    @get:Rule
    val api = ApiServer()
    private val server = api.server

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun webPageLoadsTheStoredLinkAndWritesTheTokenOnlyOnItsOrigin() {
        // The key, not the link, is what the page is given, and the link is looked up in the
        // store.
        XTMmkvUtil.set("user_agreement", "https://agree.example.com/user.html")
        // commit() writes synchronously, so the token is in place before the page is built.
        app.getSharedPreferences("xt_sp", Context.MODE_PRIVATE).edit().putString("token", "t0k").commit()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebHHelper.showWeb1(caller, "user_agreement", "用户协议")
        // The intent that showWeb1 started from the caller is the one that builds WHAActivity3.
        val activity = Robolectric.buildActivity(WHAActivity3::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertEquals("用户协议", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        val webView = activity.findViewById<WebView>(R.id.webView)
        val web = shadowOf(webView)
        assertEquals("https://agree.example.com/user.html", web.lastLoadedUrl)

        // Neither a host that merely begins with the stored host nor the same host over http gets
        // the script, so both scheme and full host must match.
        web.webViewClient.onPageFinished(webView, "https://agree.example.com.evil.test/user.html")
        web.webViewClient.onPageFinished(webView, "http://agree.example.com/user.html")
        assertNull(web.lastEvaluatedJavascript)
        // Only the fragment differs here, so the origin matches and the token is written.
        web.webViewClient.onPageFinished(webView, "https://agree.example.com/user.html#top")
        assertEquals("window.localStorage.setItem('token','t0k');", web.lastEvaluatedJavascript)
    }

    @Test
    fun aListPageWithNoLinkStoredOrServedShowsTheErrorPageAfterOneFetch() {
        // An empty data list means the server has no link to offer either.
        api.answer("""{"code":200,"message":"ok","data":[]}""")
        val intent = Intent(app, WHAActivity3::class.java).putExtra("url", "sdk_list_agreement").putExtra("type", 1)
        val activity = Robolectric.buildActivity(WHAActivity3::class.java, intent).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        // The load waits for the reply on another thread.
        awaitUntil { web.lastLoadedUrl != null }
        assertEquals("https://error/", web.lastLoadedUrl)
        idle(1000)
        // A further second of looper time brings no retry, so exactly one fetch is made.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun feedbackIsSentAndAnEmptyOneIsNot() {
        api.answer("""{"code":200,"message":"ok","data":"感谢您的反馈"}""")
        val activity = Robolectric.buildActivity(FeedbackHActivityXT::class.java).setup().get()
        val submit = activity.findViewById<TextView>(R.id.tv_submit)
        // Content of only spaces counts as empty, so the text is trimmed before the check.
        activity.findViewById<EditText>(R.id.et_content).setText("   ")
        submit.performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        idle(100)
        // The rejected click makes no request, even after 100 ms of looper time.
        assertEquals(0, server.requestCount)
        assertFalse(activity.isFinishing)

        activity.findViewById<EditText>(R.id.et_content).setText("清理后还是卡")
        activity.findViewById<EditText>(R.id.et_contact).setText("user@example.com")
        submit.performClick()
        // A successful send closes the screen and toasts the server's data string.
        awaitUntil { activity.isFinishing }
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        val request = server.takeRequest()
        assertEquals("/api/feedback", request.path)
        val body = request.body.readUtf8()
        // appSource and appVersion are added by the app and are not typed by the user.
        for (part in listOf("\"content\":\"清理后还是卡\"", "\"contactInformation\":\"user@example.com\"",
                "\"appSource\":\"xtyhds\"", "\"appVersion\":\"1.0.0\"")) {
            assertTrue(body, body.contains(part))
        }
    }

    @Test
    fun isUpdataIsTrueOnlyForANewerServerVersionComparedPartByPart() {
        // Parts compare as numbers, so 10 beats 9. A string comparison would rank "10" below "9".
        assertTrue(XTAppSizeUtils.isUpdata("1.0.9", "1.0.10"))
        assertTrue(XTAppSizeUtils.isUpdata("1.9", "2.0"))
        // A shorter version loses to a longer one with the same prefix, while "1.0.0" against
        // "1.0" is not an update, so a missing part acts like 0.
        assertTrue(XTAppSizeUtils.isUpdata("1.0", "1.0.1"))
        assertFalse(XTAppSizeUtils.isUpdata("1.0.0", "1.0.0"))
        assertFalse(XTAppSizeUtils.isUpdata("1.0.0", "1.0"))
        assertFalse(XTAppSizeUtils.isUpdata("1.0.10", "1.0.9"))
        // The first part that differs decides the result, and 2 beats 1 whatever follows.
        assertFalse(XTAppSizeUtils.isUpdata("2.0", "1.9.9"))
    }
}

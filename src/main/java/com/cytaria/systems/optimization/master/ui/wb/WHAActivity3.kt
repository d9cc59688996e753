/*
 * Shows one agreement page in a WebView and handles payment links opened from pages inside it. The
 * "url" extra is one of four agreement keys. onCreate sets the layout and status bar, then
 * initData reads the extras and initViewsAndEvents loads the cached URL for that key. When the
 * "type" extra is 0, or the cached URL is empty, it calls getAgreementList instead, which stores
 * every returned URL in MMKV before loadWebView reads them back. The key in mUrl also drives
 * agreementUrl, which onPageFinished uses to decide whether the shown page receives the stored
 * token.
 */
package com.cytaria.systems.optimization.master.ui.wb

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.talrevo.base.YSky
import com.talrevo.base.yuts.YIActivityUtil
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.api.NEW_URL
import com.cytaria.systems.optimization.master.api.XTHRetrofitClientXT
import com.cytaria.systems.optimization.master.util.XTMmkvUtil
import com.cytaria.systems.optimization.master.util.XTSPUtils
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil
import com.cytaria.systems.optimization.master.util.XTToastUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import com.gyf.immersionbar.ImmersionBar

class WHAActivity3 : AppCompatActivity() {

    /**
     * Set once the token has been written through evaluateJavascript, so later page finishes on
     * API 19 and up skip the injection; the older loadUrl branch never reads it and injects on
     * every finish.
     */
    var isLoad = false
    /**
     * Holds a key, not an address; any value outside the four agreement keys ends on the error URL
     * when mType is 0 and loads nothing otherwise.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * 0 forces a fresh fetch of the agreement list; any other value loads the cached URL first and
     * fetches only when that is empty.
     */
    private var mType = 0
    // Cancelled in onDestroy, so no fetch outlives the page.
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Replaces the toolbar title, first set from the "title" extra, with each page's own title as
     * it arrives.
     */
    val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            val textView = findViewById<TextView>(R.id.tv_title)
            textView.text = title
        }
    }
    val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // With no stored URL for mUrl, agreementUrl gives null and isSameOrigin returns false,
            // so no page gets the token.
            if (!isSameOrigin(url, agreementUrl())) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isLoad) {
                    findViewById<WebView>(R.id.webView).evaluateJavascript(
                        "window.localStorage.setItem('token','" + XTSPUtils.getInstance().getString("token") + "');",
                        null
                    )
                    isLoad = true
                }
            } else {
                findViewById<WebView>(R.id.webView).loadUrl(
                    "javascript:(function(){window.localStorage.setItem('token','"
                            + XTSPUtils.getInstance().getString("token") + "')})()"
                )
            }
        }

        override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler, e: SslError?) {
            sslErrorHandler.cancel()
        }

        // Every path returns true, so the WebView never navigates on its own: payment pages are
        // reloaded with an added Referer header, the app-scheme pay link goes to an external
        // activity, and any other URL is reloaded through loadUrl.
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                // 微信H5支付：带Referer加载，并记下支付完成后的返回地址
                if (url.contains("https://wx.tenpay.com/cgi-bin")) {
                    val uri = Uri.parse(url)
                    // getQueryParameter gives null when the parameter is absent, and onResume then
                    // loads nothing.
                    val queryParameter = uri.getQueryParameter("redirect_url")
                    redirect_url = queryParameter
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://merchant.example/"
                    findViewById<WebView>(R.id.webView).loadUrl(url, extraHeaders)
                    return true
                }
                // 唤起微信客户端支付
                if (url.contains("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the scheme, which sends control to the catch below.
                    startActivity(intent)
                    return true
                }
                findViewById<WebView>(R.id.webView).loadUrl(url)
            } catch (e: Exception) {
                // Any exception in the block above ends here with the same fixed toast, and goBack
                // returns to the previous history entry.
                XTToastUtils.showShort("检测到您还未安装微信")
                findViewById<WebView>(R.id.webView).goBack()
            }
            return true
        }
    }

    private fun getAgreementList() {
        // Launched in scope, so onDestroy cancels it, and its body runs on the main thread, where
        // touching the WebView is allowed.
        scope.launch {
            try {
                val service = XTHRetrofitClientXT(NEW_URL).service
                val data = service.getAgreementConfig()
                // Only a 200 code with a non-null list updates the cache; otherwise the URLs
                // stored earlier are kept.
                if (data.code == 200 && data.data != null) {
                    val agreementConfigs = data.data!!
                    for (agreementConfig in agreementConfigs) {
                        if (agreementConfig != null) {
                            // Types 1, 2, 7 and 8 map to the four keys mUrl can name. Other types
                            // and null entries are skipped, and a later entry of the same type
                            // overwrites an earlier one.
                            if (agreementConfig.protocolType == 1) {
                                XTMmkvUtil.set("privacy_agreement", agreementConfig.protocolUrl)
                            }
                            if (agreementConfig.protocolType == 2) {
                                XTMmkvUtil.set("user_agreement", agreementConfig.protocolUrl)
                            }
                            if (agreementConfig.protocolType == 7) {
                                XTMmkvUtil.set("sdk_list_agreement", agreementConfig.protocolUrl)
                            }
                            if (agreementConfig.protocolType == 8) {
                                XTMmkvUtil.set("detailed_list_agreement", agreementConfig.protocolUrl)
                            }
                        }
                    }
                }
                // loadWebView runs whether the request succeeds, returns a non-200 code, or
                // throws, unless the page is closed. When nothing was stored it falls back to cached
                // values or the error URL.
                loadWebView()
            } catch (e: Exception) {
                // Once onDestroy has cancelled scope, the cancellation exception lands here with
                // isActive false, so the destroyed WebView is left alone.
                if (isActive) loadWebView()
            }
        }
    }

    /**
     * Returns the stored URL for the four known keys and null for anything else; a missing or
     * empty stored value is then rejected by isSameOrigin.
     */
    private fun agreementUrl(): String? = when (mUrl) {
        "privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement" ->
            XTMmkvUtil.getString(mUrl!!)
        else -> null
    }

    /**
     * Scheme and host compare case-insensitively and port exactly. For example, two URLs whose
     * scheme and host differ only in case match, but an explicit port 443 against none does not,
     * because Uri reports 443 against -1.
     */
    private fun isSameOrigin(url: String?, base: String?): Boolean {
        if (url.isNullOrEmpty() || base.isNullOrEmpty()) return false
        val target = Uri.parse(url)
        val origin = Uri.parse(base)
        return target.scheme != null && target.scheme.equals(origin.scheme, ignoreCase = true) &&
                target.host != null && target.host.equals(origin.host, ignoreCase = true) &&
                target.port == origin.port
    }

    /**
     * Return address taken from the last payment page, kept until the next onResume loads it.
     */
    private var redirect_url: String? = null
    override fun onResume() {
        super.onResume()
        // resumeTimers resumes JavaScript timers for every WebView in the process, not only this
        // one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
        // The payment return page is loaded on the first resume after the payment only.
        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirect_url!!)
            redirect_url = null
        }
    }

    /**
     * Must run before any load so the clients and the JavaScript setting apply to the first page;
     * initViewsAndEvents calls it just before choosing what to load.
     */
    private fun initWebView() {
        val webviewSetting = findViewById<WebView>(R.id.webView).settings
        webviewSetting.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        //网络缓存
        webviewSetting.setAppCacheEnabled(false)
        // Each agreement load then comes from the network rather than a stored copy.
        webviewSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        webviewSetting.setSupportZoom(true)
        webviewSetting.useWideViewPort = true
        webviewSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webviewSetting.displayZoomControls = true
        webviewSetting.setDefaultFontSize(12)
    }

    /**
     * Reads only the cache, so it must follow getAgreementList's writes. privacy_agreement and
     * user_agreement also set S_AGREEMENT_CLICK_EVENT to true; the two list keys do not.
     */
    private fun loadWebView() {
        // mUrl is null only when the intent carried no extras, since getBundleExtras always passes
        // a default.
        if (mUrl == null) {
            findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            return
        }
        when (mUrl) {
            "privacy_agreement" -> {
                XTMmkvUtil.set(YSky.S_AGREEMENT_CLICK_EVENT, true)
                if (XTMmkvUtil.getString("privacy_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(XTMmkvUtil.getString("privacy_agreement"))
                }
            }
            "user_agreement" -> {
                XTMmkvUtil.set(YSky.S_AGREEMENT_CLICK_EVENT, true)
                if (XTMmkvUtil.getString("user_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(XTMmkvUtil.getString("user_agreement"))
                }
            }
            "sdk_list_agreement" -> {
                // loadWebView runs once the fetch has ended, so an empty URL here shows the error page.
                if (XTMmkvUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(XTMmkvUtil.getString("sdk_list_agreement"))
                }
            }
            "detailed_list_agreement" -> {
                if (XTMmkvUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(XTMmkvUtil.getString("detailed_list_agreement"))
                }
            }
            else -> {
                findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
            }
        }
    }

    /**
     * Missing keys take the defaults, so a missing "type" means 0 and triggers a fetch.
     */
    fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    fun setLayoutId(): Int {
        return R.layout.xt_hh_app_web_activity
    }

    fun initData() {
        // When the caller passed no extras, mUrl and mInitTitle stay null and mType stays 0, so
        // the fetch path runs and ends on the error URL.
        val bundle = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        initViewsAndEvents()
    }

    fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor(R.color.color_FFFFFF)
        // Called before initData, so the white bar with dark icons is in place before content
        // loads.
        immersionBar.init()
    }

    fun initLisenter() {
        // The back arrow only finishes the activity and never steps back through the WebView
        // history.
        val back: ImageView = findViewById<ImageView>(R.id.iv_back)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * The title set here is later replaced by onReceivedTitle, and initWebView must precede both
     * loading branches.
     */
    fun initViewsAndEvents() {
        val layout = findViewById<RelativeLayout>(R.id.rl_top)
        XTStatusBarUtil.setPaddingSmart(this, layout)
        XTStatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = mInitTitle
        initWebView()
        if (mType == 0) {
            getAgreementList()
        } else {
            // An mUrl outside the four keys matches no branch, so nothing is loaded and the
            // WebView stays blank.
            when (mUrl) {
                "privacy_agreement" -> {
                    XTMmkvUtil.set(YSky.S_AGREEMENT_CLICK_EVENT, true)
                    if (XTMmkvUtil.getString("privacy_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(XTMmkvUtil.getString("privacy_agreement"))
                    }
                }
                "user_agreement" -> {
                    XTMmkvUtil.set(YSky.S_AGREEMENT_CLICK_EVENT, true)
                    if (XTMmkvUtil.getString("user_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(XTMmkvUtil.getString("user_agreement"))
                    }
                }
                "sdk_list_agreement" -> {
                    if (XTMmkvUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(XTMmkvUtil.getString("sdk_list_agreement"))
                    }
                }
                "detailed_list_agreement" -> {
                    if (XTMmkvUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(XTMmkvUtil.getString("detailed_list_agreement"))
                    }
                }
            }
        }
        initLisenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initData, because every later step looks its views up by id.
        setContentView(setLayoutId())
        try {
            // Any exception from forcing portrait is ignored so that creation continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Registered with YIActivityUtil here and passed to its finishActivity in onDestroy.
        YIActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        YIActivityUtil.getInstance().finishActivity(this)
        // Cancelling scope stops a pending fetch, so loadWebView cannot run against the destroyed
        // WebView.
        scope.cancel()
        try {
            // Child views are removed before destroy, and any error from either call is ignored.
            findViewById<WebView>(R.id.webView)?.removeAllViews()
            findViewById<WebView>(R.id.webView)?.destroy()
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back always closes the page instead of going back in the WebView history, and super
        // still receives the event after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish()
        return super.onKeyDown(keyCode, event)
    }
}

/*
 * Feedback screen. initView sets up the title bar. initData creates the view model over a remote
 * repository, watches its result and wires the submit button. Submit trims the content, refuses
 * empty text, fills an XTFeedhbackBean with app source, contact, version and the device's
 * ANDROID_ID, and hands it to the view model. Any result that comes back closes the screen.
 */
package com.cytaria.systems.optimization.master.ui.mine

import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.bean.XTFeedhbackBean
import com.cytaria.systems.optimization.master.ext.XTConsthans
import com.cytaria.systems.optimization.master.ext.click
import com.cytaria.systems.optimization.master.repository.XTFeedbackhRepository
import com.cytaria.systems.optimization.master.repository.datasource.XTRemotehDataSource
import com.cytaria.systems.optimization.master.ui.base.XTBasehActivity
import com.cytaria.systems.optimization.master.util.XTAppUtils
import com.cytaria.systems.optimization.master.util.XTStatusBarUtil
import com.cytaria.systems.optimization.master.util.XTToastUtils
import com.cytaria.systems.optimization.master.vm.FeedbackViewModelXT

/**
 * 意见反馈: the content and a contact go to the server; its answer is shown and the screen closes.
 */
class FeedbackHActivityXT : XTBasehActivity() {

    /**
     * Assigned in initData. The observer and the submit click use it only after that, because both
     * are wired there as well.
     */
    private lateinit var viewModel: FeedbackViewModelXT

    override fun setLayoutId(): Int = R.layout.xt_hh_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        XTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // A custom factory is needed because the view model takes a repository in its constructor.
        // ViewModelProvider reuses an existing instance for this activity, so the factory runs
        // only when none exists yet.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FeedbackViewModelXT(XTFeedbackhRepository(XTRemotehDataSource())) as T
        }).get(FeedbackViewModelXT::class.java)
        // With the activity as owner, updates arrive only while it is at least started, and
        // observation ends when it is destroyed.
        viewModel.feedback.observe(this) {
            // A null reply shows "提交成功", and a non-null string is shown as is. Either way the
            // screen closes.
            XTToastUtils.showShort(it ?: "提交成功")
            finish()
        }
        findViewById<TextView>(R.id.tv_submit).click {
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            // Whitespace-only input is empty after trim, so for example "   " stops here with a
            // prompt.
            if (content.isEmpty()) {
                XTToastUtils.showShort("请输入反馈内容")
                return@click
            }
            val bean = XTFeedhbackBean()
            bean.appSource = XTConsthans.APP_SOURCE
            bean.content = content
            // The contact may be empty, since only the content is required.
            bean.contactInformation = findViewById<EditText>(R.id.et_contact).text.toString().trim()
            bean.appVersion = XTAppUtils.getAppVersionName()
            bean.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            viewModel.getFeedback(bean)
        }
    }
}

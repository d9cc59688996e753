/*
 * Sends a feedback bean through the repository on the IO dispatcher and publishes the returned
 * string to observers only when the call succeeds.
 */
package com.cytaria.systems.optimization.master.vm

import androidx.lifecycle.MutableLiveData

import com.cytaria.systems.optimization.master.bean.XTFeedhbackBean
import com.cytaria.systems.optimization.master.bean.base.XTResulthData
import com.cytaria.systems.optimization.master.repository.XTFeedbackhRepository
import com.cytaria.systems.optimization.master.vm.base.XTBaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModelXT(private val feedbackRepository: XTFeedbackhRepository):XTBaseViewModel() {

    val feedback = MutableLiveData<String?>()

    fun getFeedback(bean: XTFeedhbackBean) = launchUI{

        // The repository call runs on the IO dispatcher, and the code below resumes in the context
        // launchUI started with.
        val resultBean = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Any result other than Success leaves feedback unchanged, so observers get no update on
        // failure.
        if (resultBean is XTResulthData.Success) {
            feedback.value = resultBean.data
        }

    }

}

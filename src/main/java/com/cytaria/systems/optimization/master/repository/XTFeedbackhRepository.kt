/*
 * Passes feedback requests to the remote data source and hands back its result.
 */
package com.cytaria.systems.optimization.master.repository

import com.cytaria.systems.optimization.master.bean.XTFeedhbackBean
import com.cytaria.systems.optimization.master.bean.base.XTResulthData
import com.cytaria.systems.optimization.master.repository.datasource.XTRemotehDataSource

class XTFeedbackhRepository(private val feedbackDataSource: XTRemotehDataSource) {


    /**
     * Suspends until the data source answers; callers get the same result object whether it is a
     * success or not.
     */
    suspend fun feedback(
        feedbackRequest: XTFeedhbackBean
    ): XTResulthData<String> {
        val feedback =
            feedbackDataSource.feedback(feedbackRequest)
        if (feedback is XTResulthData.Success) {

        }
        return feedback


    }


}

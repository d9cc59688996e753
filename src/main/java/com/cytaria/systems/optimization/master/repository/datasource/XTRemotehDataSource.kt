/*
 * Sends an update-status request and a feedback bean to the server at NEW_URL and turns each reply
 * into an XTResulthData. Each operation has a wrapper that runs the raw call inside safeApiCall,
 * and a raw call that builds the client and checks the reply code.
 */
package com.cytaria.systems.optimization.master.repository.datasource

import com.cytaria.systems.optimization.master.api.NEW_URL
import com.cytaria.systems.optimization.master.api.XTHRetrofitClientXT
import com.cytaria.systems.optimization.master.bean.XTFeedhbackBean
import com.cytaria.systems.optimization.master.bean.XTUpdatehBean
import com.cytaria.systems.optimization.master.bean.XTUpdatehRequest
import com.cytaria.systems.optimization.master.bean.base.XTResulthData
import com.cytaria.systems.optimization.master.util.safeApiCall

import java.io.IOException

    class XTRemotehDataSource {
        suspend fun getUpdateStatu(request: XTUpdatehRequest): XTResulthData<XTUpdatehBean> =
            safeApiCall { updateStatu(request) }

        /**
         * Builds a new client on every call; only code 200 gives Success with the reply data, and
         * any other code gives Error.
         */
        suspend fun updateStatu(request: XTUpdatehRequest): XTResulthData<XTUpdatehBean> {
            val service = XTHRetrofitClientXT(NEW_URL).service
            val result = service.getUpdate(request)
            return if (result.code == 200) {
                XTResulthData.Success(result.data)
            } else {
                // The server message follows the fixed text with no separator.
                XTResulthData.Error(IOException("Failed to ad${result.message}"))
            }
        }

        suspend fun feedback(bean: XTFeedhbackBean): XTResulthData<String> =
            safeApiCall { requestFeedback(bean) }

        /**
         * Uses the same code check as updateStatu, returning the reply data as a String.
         */
        suspend fun requestFeedback(bean: XTFeedhbackBean): XTResulthData<String> {
            val service = XTHRetrofitClientXT(NEW_URL).service
            val result = service.getFeedResult(bean)
            return if (result.code == 200) {
                XTResulthData.Success(result.data)
            } else {
                XTResulthData.Error(IOException("Failed to get feedback${result.message}"))
            }
        }
    }

/*
 * Sends update checks to the remote data source and returns what it answers.
 */
package com.cytaria.systems.optimization.master.repository

import com.cytaria.systems.optimization.master.bean.XTUpdatehBean
import com.cytaria.systems.optimization.master.bean.XTUpdatehRequest
import com.cytaria.systems.optimization.master.bean.base.XTResulthData
import com.cytaria.systems.optimization.master.repository.datasource.XTRemotehDataSource

class XTMainhRepository(private val mainDatasource: XTRemotehDataSource) {


    /**
     * 检查更新
     */
    suspend fun getUpdate(body: XTUpdatehRequest): XTResulthData<XTUpdatehBean> {
        // The request goes to getUpdateStatu, and its result, success or failure, is returned
        // unchanged to the suspended caller.
        val update = mainDatasource.getUpdateStatu(body)
        if (update is XTResulthData.Success) {

        }
        return update

    }


}

/*
 * Fetches update information through the repository and publishes it to observers through the data
 * LiveData. Only a Success result changes data, and a Success without a payload still yields a
 * bean.
 */
package com.cytaria.systems.optimization.master.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.systems.optimization.master.bean.XTUpdatehBean
import com.cytaria.systems.optimization.master.bean.XTUpdatehRequest
import com.cytaria.systems.optimization.master.bean.base.XTResulthData
import com.cytaria.systems.optimization.master.repository.XTMainhRepository
import com.cytaria.systems.optimization.master.vm.base.XTBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModelXT(private val mainRepository: XTMainhRepository): XTBaseViewModel() {

    val data = MutableLiveData<XTUpdatehBean>()

    fun getMainUpdate(body: XTUpdatehRequest) = launchUI{
        // The repository call runs on Dispatchers.IO, and data is set only after withContext
        // returns, because LiveData.setValue must be called on the main thread.
        val response = withContext(Dispatchers.IO){
            mainRepository.getUpdate(body)
        }
        when(response){
            is XTResulthData.Success ->{
                response.data?.let {
                    data.value = it
                }?: run {
                    // No update payload: publish a bean with status 0
                    val d = XTUpdatehBean()
                    d.status = 0
                    data.value = d
                }
            }
            else -> {}
        }
    }



}

package com.cytaria.systems.optimization.master.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class XTBaseViewModel : ViewModel() {

    /**
     * Runs the block on the main thread, in this view model's scope.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(Dispatchers.Main) { block() }
}

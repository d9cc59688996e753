package com.cytaria.systems.optimization.master.api

data class XTApihResult<T>(val code: Int, val message: String, var data: T) {
    /**
     * 200 is the only success code and any other code throws. Data may still be null on success.
     */
    fun apiData(): T? {
        if (code != 200) {
            throw XTApihException(code, message)
        }
        return data
    }
}

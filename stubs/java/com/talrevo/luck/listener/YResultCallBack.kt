/* Stand-in for the maker's ad SDK: the result of a full-screen ad. */
package com.talrevo.luck.listener

interface YResultCallBack {
    fun onSuccess()
    fun onClose()
}

/* Stand-in for the maker's SDK: the callback of YSky.reqYFirstSerConfig. */
package com.talrevo.base.yok

interface YOkCallBack {
    fun finish()
}

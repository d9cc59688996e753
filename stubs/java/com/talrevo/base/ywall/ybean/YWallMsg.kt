/* Stand-in for the maker's SDK: the EventBus message that ends the wallpaper prompt. */
package com.talrevo.base.ywall.ybean

class YWallMsg(val code: Int, val msgType: Int)

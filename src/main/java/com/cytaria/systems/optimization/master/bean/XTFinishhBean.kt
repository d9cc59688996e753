/*
 * MultiItemEntity with itemType fixed at construction; toString joins itemId and itemType with ==,
 * e.g. null==2.
 */
package com.cytaria.systems.optimization.master.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class XTFinishhBean constructor(override val itemType: Int) : MultiItemEntity {
    var itemId: Int? = null
    var aPositionEnum: String? = null

    override fun toString(): String {
        return "$itemId==$itemType"
    }
}

/*
 * Mutable holder for one configuration record: text fields start null, while deleted, id, type and
 * status default to 0 until set.
 */
package com.cytaria.systems.optimization.master.bean

class XTUpdatehBean {

    var remark: String? = null
    var updateTime: String? = null
    var channelName: String? = null
    var name: String? = null
    var configKey: String? = null
    var lastValues: String? = null
    var configValue: String? = null
    var appSource: String? = null
    var deleted = 0
    var id = 0
    var createTime: String? = null
    var type = 0
    var status = 0
}

/*
 * Holds the three nullable keys of an update-config request.
 */
package com.cytaria.systems.optimization.master.bean

class XTUpdatehRequest {
    var channelName: String? = null
    var appSource: String? = null
    var configKey: String? = null
}

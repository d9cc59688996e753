/*
 * Holds the mutable fields of an agreement setting, each null until assigned.
 */
package com.cytaria.systems.optimization.master.bean

class XTAgreementhConfig {
    var protocolUrl: String? = null
    var protocolType: Int? = null
    var channel: String? = null
    var appSource: String? = null
}

/*
 * Carries battery state; the constructors set only the connected flag and, optionally, the
 * connection type, leaving percent, temperature and health at defaults.
 */
package com.cytaria.systems.optimization.master.bean

class XTBatteryhConnectEvent {
    var isConnected = false
    var conncectType = 0
    var percent = 0
    var batteryTem: String? = null
    var batteryHealth = 0

    constructor()
    constructor(isConnected: Boolean) {
        this.isConnected = isConnected
    }

    constructor(isConnected: Boolean, conncectType: Int) {
        this.isConnected = isConnected
        this.conncectType = conncectType
    }
}

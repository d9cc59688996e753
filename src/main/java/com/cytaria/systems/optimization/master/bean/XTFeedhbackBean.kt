/*
 * Holds feedback form fields, all nullable except feedbackType, which defaults to 1.
 */
package com.cytaria.systems.optimization.master.bean

class XTFeedhbackBean {
    var appSource: String? = null
    var content: String? = null
    var feedbackType: Int = 1
    var contactInformation: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
}

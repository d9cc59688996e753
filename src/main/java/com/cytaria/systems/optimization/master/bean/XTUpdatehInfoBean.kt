/*
 * Holds update details as nullable strings, including mustUpdate, left unset until assigned.
 */
package com.cytaria.systems.optimization.master.bean

class XTUpdatehInfoBean {
    var downloadUrl: String? = null
    var versionId: String? = null
    var versionBody: String? = null
    var mustUpdate: String? = null
}

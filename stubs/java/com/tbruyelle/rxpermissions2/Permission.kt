/* Stand-in for the permission library: one permission's result. */
package com.tbruyelle.rxpermissions2

class Permission(val name: String, val granted: Boolean)

package com.cytaria.systems.optimization.master.api

/**
 * Carries the server's code and message so callers can tell failures apart.
 */
class XTApihException(var code: Int, override var message: String) : RuntimeException()

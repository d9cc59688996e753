/*
 * Subclasses the JPush DActivity without adding behaviour: both lifecycle overrides only forward
 * their arguments to the superclass implementation.
 */
package com.cytaria.systems.optimization.master.ui.jpush

import android.content.Intent
import android.os.Bundle
import cn.jpush.android.service.DActivity

class JDActivity : DActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }
}

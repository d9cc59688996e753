package com.cytaria.systems.optimization.master.ui.home

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class EmptyActivity2 :AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the named package's launch entry only if it is installed. The activity finishes
        // either way and shows nothing itself.
        val intent: Intent? = packageManager.getLaunchIntentForPackage("com.heytap.browser")
        if (intent != null) {
            startActivity(intent)
        }
        finish()
    }
}

package com.cytaria.systems.optimization.master.ext

import android.content.Context
import com.cytaria.systems.optimization.master.R

/**
 * The theme every screen sets before its views are built.
 */
val Context.appTheme: Int
    get() = R.style.AppTheme

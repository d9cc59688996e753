/*
 * Builds a view model that takes the splash repository but declares no members of its own.
 */
package com.cytaria.systems.optimization.master.vm

import com.cytaria.systems.optimization.master.repository.XTSplashhRepository
import com.cytaria.systems.optimization.master.vm.base.XTBaseViewModel

class SplashViewModelXT(private val splashRepository: XTSplashhRepository): XTBaseViewModel()

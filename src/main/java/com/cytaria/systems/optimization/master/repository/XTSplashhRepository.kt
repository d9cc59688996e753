/*
 * Keeps a remote data source in a private field and exposes no methods.
 */
package com.cytaria.systems.optimization.master.repository

import com.cytaria.systems.optimization.master.repository.datasource.XTRemotehDataSource

class XTSplashhRepository(private val splashDataSource: XTRemotehDataSource) {
}

/*
 * Stand-in for the permission library com.tbruyelle.rxpermissions2 (not on Maven Central): asks
 * the platform for the permissions through the activity's result registry and emits the real
 * result of each, in the order asked.
 */
package com.tbruyelle.rxpermissions2

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.atomic.AtomicInteger

class RxPermissions(private val activity: FragmentActivity) {

    fun requestEach(vararg permissions: String): Observable<Permission> {
        val results = ReplaySubject.create<Permission>()
        val key = "rx_permissions_" + requests.incrementAndGet()
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            key, ActivityResultContracts.RequestMultiplePermissions()
        ) { granted ->
            launcher.unregister()
            for (name in permissions) {
                results.onNext(Permission(name, granted[name] == true))
            }
            results.onComplete()
        }
        launcher.launch(arrayOf(*permissions))
        return results
    }

    /** One result for all the permissions, emitted once they are all answered: granted when each is. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().toObservable()
            .map { each -> Permission(permissions.joinToString(), each.all { it.granted }) }

    private companion object {
        val requests = AtomicInteger()
    }
}

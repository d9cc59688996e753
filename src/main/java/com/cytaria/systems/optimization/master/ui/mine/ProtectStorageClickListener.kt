/*
 * Requests read access to external storage on click. A grant calls YSky.showYWallWgX1 with false,
 * and a denial shows a BZhDialogXT built with 0.
 */
package com.cytaria.systems.optimization.master.ui.mine

import android.Manifest
import android.view.View
import com.talrevo.base.YSky
import com.cytaria.systems.optimization.master.dialog.BZhDialogXT
import com.tbruyelle.rxpermissions2.RxPermissions

class ProtectStorageClickListener internal constructor(private val activity: ProtectHActivityXT) : View.OnClickListener {
    override fun onClick(v: View) {

        // requestEach emits one result per requested permission, so with this single permission
        // the callback runs once per click.
        RxPermissions(activity)
            .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    // 已经允许该权限
                    YSky.showYWallWgX1(activity, false)

                } else {
                    // 拒绝了该权限
                    BZhDialogXT(
                        activity,
                        0
                    ).show()

                }
            }
    }
}

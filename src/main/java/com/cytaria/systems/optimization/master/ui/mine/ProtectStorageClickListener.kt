package com.cytaria.systems.optimization.master.ui.mine

import android.Manifest
import android.view.View
import com.talrevo.base.YSky
import com.cytaria.systems.optimization.master.dialog.BZhDialogXT
import permission.request.core.core.callback.PermissionCallback
import permission.request.core.core.model.Permission
import permission.request.core.core.model.PermissionNames
import permission.request.core.core.Permissions

class ProtectStorageClickListener internal constructor(private val activity: ProtectHActivityXT) : View.OnClickListener {
    override fun onClick(v: View) {

        Permissions.create()
            .request(PermissionNames.fromName(Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionCallback {

                override fun onAllPermissionOk(permissions: Array<Permission>) {
                    // 已经允许该权限
                    YSky.showYWallWgX1(activity, false)

                }

                override fun onPermissionDenied(permissions: Array<Permission>) {
                    // 拒绝了该权限
                    BZhDialogXT(
                        activity,
                        0
                    ).show()

                }
            })
    }
}

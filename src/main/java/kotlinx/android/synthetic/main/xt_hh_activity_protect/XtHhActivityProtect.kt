/* Accessors for the ids of layout xt_hh_activity_protect, as the Kotlin Android Extensions gave them. */
package kotlinx.android.synthetic.main.xt_hh_activity_protect

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.systems.optimization.master.R

/**
 * Every getter runs findViewById on the activity at each read; a method that touches one view many
 * times can keep it in a local instead.
 */
val Activity.iv_pro_back: ImageView get() = findViewById(R.id.iv_pro_back)
/**
 * Only the activity's own view tree is searched, so views inside a dialog shown over it are not
 * found here.
 */
val Activity.iv_check: ImageView get() = findViewById(R.id.iv_check)
/**
 * These rows are read as RelativeLayout, so the layout must use that class or a subclass at each
 * id.
 */
val Activity.pro_bz: RelativeLayout get() = findViewById(R.id.pro_bz)
val Activity.pro_safe_notifa: RelativeLayout get() = findViewById(R.id.pro_safe_notifa)
val Activity.pro_xfc: RelativeLayout get() = findViewById(R.id.pro_xfc)
val Activity.pro_nitifa: RelativeLayout get() = findViewById(R.id.pro_nitifa)
val Activity.pro_sp: RelativeLayout get() = findViewById(R.id.pro_sp)
val Activity.pro_battery: RelativeLayout get() = findViewById(R.id.pro_battery)
val Activity.pro_usage: RelativeLayout get() = findViewById(R.id.pro_usage)
/**
 * All getters take an Activity receiver, so they cannot be called on a fragment or a view
 * directly.
 */
val Activity.rl_pro_top: RelativeLayout get() = findViewById(R.id.rl_pro_top)
val Activity.rl_update1: RelativeLayout get() = findViewById(R.id.rl_update1)
val Activity.rl_invite1: RelativeLayout get() = findViewById(R.id.rl_invite1)
val Activity.rl_gywm: RelativeLayout get() = findViewById(R.id.rl_gywm)
val Activity.rl_yjfk: RelativeLayout get() = findViewById(R.id.rl_yjfk)
val Activity.rl_ys: RelativeLayout get() = findViewById(R.id.rl_ys)
val Activity.rl_account_unregist: RelativeLayout get() = findViewById(R.id.rl_account_unregist)
val Activity.rl_sdk: RelativeLayout get() = findViewById(R.id.rl_sdk)
val Activity.rl_detailed: RelativeLayout get() = findViewById(R.id.rl_detailed)
val Activity.rl_delete_user: RelativeLayout get() = findViewById(R.id.rl_delete_user)
/**
 * The text views need only be TextView or a subclass at their ids.
 */
val Activity.tv_xf_hint: TextView get() = findViewById(R.id.tv_xf_hint)
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
val Activity.tv_safe_nit: TextView get() = findViewById(R.id.tv_safe_nit)
val Activity.tv_ht: TextView get() = findViewById(R.id.tv_ht)
val Activity.tv_sp: TextView get() = findViewById(R.id.tv_sp)
val Activity.tv_xfc: TextView get() = findViewById(R.id.tv_xfc)
val Activity.tv_bat_whit: TextView get() = findViewById(R.id.tv_bat_whit)
val Activity.tv_bz: TextView get() = findViewById(R.id.tv_bz)
val Activity.tv_bat_usage: TextView get() = findViewById(R.id.tv_bat_usage)
/**
 * An id missing from the activity's current layout makes the lookup return null rather than
 * finding a view elsewhere.
 */
val Activity.tv_num: TextView get() = findViewById(R.id.tv_num)

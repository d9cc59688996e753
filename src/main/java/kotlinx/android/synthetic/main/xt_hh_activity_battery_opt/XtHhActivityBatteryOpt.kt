/* The views of layout xt_hh_activity_battery_opt, as the Kotlin Android Extensions generator would give them. */
package kotlinx.android.synthetic.main.xt_hh_activity_battery_opt

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.view.NumberAnimTextView

/**
 * Each getter searches the activity's current content on every read, so it works only after this
 * layout is set and costs a lookup each time.
 */
val Activity.rl_battery: RelativeLayout get() = findViewById(R.id.rl_battery)
val Activity.iv_battery_back: ImageView get() = findViewById(R.id.iv_battery_back)
val Activity.iv_battery_opt: LottieAnimationView get() = findViewById(R.id.iv_battery_opt)
/**
 * The layout must declare this id as a NumberAnimTextView, or the cast fails on read.
 */
val Activity.tv_per: NumberAnimTextView get() = findViewById(R.id.tv_per)
val Activity.tv_battery_text2: TextView get() = findViewById(R.id.tv_battery_text2)

/* The views of layout xt_hh_activity_clear, as the Kotlin Android Extensions generator would give them. */
package kotlinx.android.synthetic.main.xt_hh_activity_clear

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.view.NumberAnimTextView

val Activity.rl_waste: RelativeLayout get() = findViewById(R.id.rl_waste)
val Activity.iv_waste_back: ImageView get() = findViewById(R.id.iv_waste_back)
val Activity.tv_hint_statu: TextView get() = findViewById(R.id.tv_hint_statu)
val Activity.natv: NumberAnimTextView get() = findViewById(R.id.natv)

package uikit.view.view

import android.graphics.drawable.Drawable
import android.view.View

object ViewUtils {

    /**
     * Puts the drawable behind the view (the view keeps its padding).
     */
    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }
}

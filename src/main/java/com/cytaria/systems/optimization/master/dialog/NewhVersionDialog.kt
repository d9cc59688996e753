/*
 * Offers a newer version in the app's base dialog. init fills the version label and the scrollable
 * notes, and the buttons open the download link or close the dialog. A forced update changes three
 * things at once: back and outside taps can't cancel it, the cancel button is hidden, and pressing
 * update leaves the dialog open.
 */
package com.cytaria.systems.optimization.master.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.cytaria.systems.optimization.master.R
import com.cytaria.systems.optimization.master.ext.click

/**
 * A newer version on the server: its number and notes; update opens downloadUrl. A must update
 * ("1" or "true") can't be closed.
 */
class NewhVersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    mustUpdate: String
) : XTBasehDialog(activity) {

    /**
     * Worked out once at construction. For example, "1", "TRUE" or "true" force the update, while
     * "0", "" or "yes" don't.
     */
    private val must = mustUpdate == "1" || mustUpdate.equals("true", ignoreCase = true)

    override fun init() {
        setCancelable(!must)
        findViewById<TextView>(R.id.tv_version).text = "V$versionId"
        findViewById<TextView>(R.id.tv_content).apply {
            text = versionBody
            // Without a scrolling movement method, notes longer than the view would be cut off
            // with no way to scroll.
            movementMethod = ScrollingMovementMethod()
        }
        findViewById<TextView>(R.id.tv_sure).click {
            try {
                // A link no installed app can open throws. The catch swallows it so the click
                // doesn't crash, and a forced dialog then just stays up.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            } catch (e: Exception) {
            }
            if (!must) dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).apply {
            visibility = if (must) View.GONE else View.VISIBLE
            click { dismiss() }
        }
    }

    override fun getContentViewId(): Int = R.layout.xt_dialog_new_version

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}

/*
 * Drives the app headlessly under Robolectric as a single run, with the activity controllers in
 * launch order as the shared state from which the top screen is picked. Each 100 ms step idles the
 * main looper, then actAsDevice replies to new permission requests, launches the activities the
 * app started and tears down finishing ones, and then the pending tap is tried. After the last
 * step, pending preference writes are flushed and the app's data directory is copied back to
 * target/device. The top activity, with any showing dialog, is then drawn to a PNG and its visible
 * texts are printed.
 */
package com.cytaria.systems.optimization.master

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The start command (see README), not a test: it plays the device. It starts the manifest's launcher
 * activity in the app's own Application, runs the main looper for -Dstart.seconds of simulated time,
 * starts each activity the app asks for and answers each permission request as the platform's
 * permission state says (here: not granted), then saves target/screens/start.png and prints the
 * texts on screen. -Dstart.extra=name=value (a number is passed as an int) goes on the launch intent;
 * -Dstart.activity=.ui.MainActivityZs starts that activity instead, as a launcher shortcut does;
 * -Dstart.tap=TEXT taps the view showing TEXT as soon as it is shown. Like a device, it keeps the
 * app's data between starts (in target/device); -Dstart.reset=true starts from no data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Only grows; the top screen is the last entry whose activity is not finishing.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()
    /**
     * The last request stays on the activity after a reply; this set keeps it from being answered
     * again on later steps.
     */
    private val answered = HashSet<ShadowActivity.PermissionsRequest>()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // frames (and so animations) follow the simulated clock, as on a device
        ShadowChoreographer.setPaused(true)
        // the app's API calls go to this machine (the API server stand-in's address in the README), never to its own hosts
        if (System.getProperty("xt.api.host") == null) System.setProperty("xt.api.host", "http://127.0.0.1:8765/")
        if (System.getProperty("start.reset") == "true") deviceData.deleteRecursively()
        // Copied in before launch so the app sees the previous run's files, replacing any that the
        // fresh environment made.
        if (deviceData.exists()) deviceData.copyRecursively(app.dataDir, overwrite = true)
        // Set to null after the first successful tap, so at most one tap happens.
        var tap = System.getProperty("start.tap")
        // A start.activity value such as ".ui.MainActivityZs" gets the package name in front; any
        // other value is used as a full class name.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, System.getProperty("start.activity")?.let { if (it.startsWith(".")) app.packageName + it else it } ?: launcherActivity())
        // A value without '=' is ignored; limit 2 keeps later '=' signs in the value, so "tab=2"
        // puts the int 2 and "q=a=b" puts the string "a=b".
        System.getProperty("start.extra")?.takeIf { it.contains('=') }?.let {
            val (name, value) = it.split('=', limit = 2)
            value.toIntOrNull()?.let { number -> intent.putExtra(name, number) } ?: intent.putExtra(name, value)
        }
        launch(intent)
        // Ten 100 ms steps per second: the default 5 gives 50 steps, and 0.05 gives 0 steps after
        // truncation.
        val steps = ((System.getProperty("start.seconds") ?: "5").toDouble() * 10).toInt()
        repeat(steps) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            actAsDevice()
            if (tap != null && screenViews().any { tapView(it, tap!!) }) tap = null
        }
        // apply() writes SharedPreferences in the background; waiting on this platform-internal
        // class makes those writes reach disk before the data is copied.
        Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null)
        deviceData.deleteRecursively()
        app.dataDir.copyRecursively(deviceData)
        val top = topActivity()
        val dialog = shownDialog()
        val file = File("target/screens/start.png")
        file.parentFile.mkdirs()
        file.outputStream().use { screenshot(top, dialog).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: " + top.javaClass.name + (dialog?.let { " with " + it.javaClass.name } ?: ""))
        println("Saved: " + file.absolutePath)
        println("Texts shown:")
        screenViews().forEach { printTexts(it) }
    }

    private val deviceData = File("target/device")

    /**
     * Falls back to the last launched controller when every activity is finishing.
     */
    private fun topActivity() = (controllers.lastOrNull { !it.get().isFinishing } ?: controllers.last()).get()

    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun screenViews() = listOf(topActivity().window.decorView) + listOfNotNull(shownDialog()?.window?.decorView)

    private fun tapView(view: View, text: String): Boolean {
        if (!view.isShown) return false
        // Only an exact whole-text match counts, and performClick returns false when the view has
        // no click listener, so the search continues and the tap stays pending.
        if (view is TextView && view.text.toString() == text) return view.performClick()
        return view is ViewGroup && (0 until view.childCount).any { tapView(view.getChildAt(it), text) }
    }

    private fun launcherActivity(): String {
        // Read from the source tree relative to the working directory; the first activity in
        // document order with a launcher category wins, and a name starting with '.' gets the
        // package attribute in front.
        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(File("src/main/AndroidManifest.xml"))
        val pkg = doc.documentElement.getAttribute("package")
        val activities = doc.getElementsByTagName("activity")
        for (i in 0 until activities.length) {
            val activity = activities.item(i) as org.w3c.dom.Element
            val categories = activity.getElementsByTagName("category")
            for (j in 0 until categories.length) {
                if ((categories.item(j) as org.w3c.dom.Element).getAttribute("android:name") == Intent.CATEGORY_LAUNCHER) {
                    val name = activity.getAttribute("android:name")
                    return if (name.startsWith(".")) pkg + name else name
                }
            }
        }
        error("no launcher activity in the manifest")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        controllers.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun actAsDevice() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (controller in controllers.toList()) {
            val activity = controller.get()
            val request = shadowOf(activity).lastRequestedPermission
            if (request != null && answered.add(request)) {
                // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, given per permission from
                // the current grant state.
                val results = request.requestedPermissions.map {
                    if (activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED) 0 else -1
                }
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
            }
        }
        while (true) {
            // Drains every start queued this step; an intent without a component, such as an
            // implicit system page, is dropped.
            val next = app.nextStartedActivity ?: break
            if (next.component != null) launch(next)
        }
        // Drives finishing activities through their remaining callbacks; the isDestroyed filter
        // makes this happen once for each.
        for (controller in controllers.filter { it.get().isFinishing && !it.get().isDestroyed }) {
            controller.pause().stop().destroy()
        }
    }

    private fun screenshot(activity: Activity, dialog: Dialog?): Bitmap {
        val decor = activity.window.decorView
        val width = activity.resources.displayMetrics.widthPixels
        val height = activity.resources.displayMetrics.heightPixels
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        draw(decor, width, height, canvas)
        dialog?.window?.decorView?.let { view ->
            canvas.drawColor(0x99000000.toInt())
            val params = dialog.window!!.attributes
            // WRAP_CONTENT and MATCH_PARENT are negative, so both fall back to the full screen
            // width.
            val w = if (params.width > 0) params.width else width
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            canvas.save()
            // Centred on the screen, e.g. an 864-pixel-wide dialog on a 1080-pixel screen starts
            // at x = 108.
            canvas.translate((width - view.measuredWidth) / 2f, (height - view.measuredHeight) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    private fun draw(view: View, width: Int, height: Int, canvas: Canvas) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        view.draw(canvas)
    }

    /**
     * Depth-first over shown views only, skipping blank texts.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

/*
 * The example TV app: the host's part, not the module's. Under Robolectric (Android's host here) it plays a
 * TV app on the host SDK's stand-in (stubs/): it starts the module, hands it the sender's messages and shows
 * what happens. Run: mvn -B test -Dtest=ExampleTvApp [-Dexample.events=FILE]
 */
package tv.belsario.example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import tv.belsario.screen.api.Belsario
import tv.belsario.screen.api.messages.CustomEvent
import tv.belsario.screen.api.messages.SenderInfo
import tv.belsario.screen.homesso.BelsarioHomeSSOManager
import tv.belsario.screen.homesso.BelsarioSignInStatusCallback
import tv.belsario.screen.homesso.IBelsarioHomeSSOAdapter
import tv.belsario.screen.homesso.R
import tv.belsario.screen.homesso.model.BelsarioSenderSignInInfo
import tv.belsario.screen.homesso.model.BelsarioSignInInfo
import tv.belsario.screen.homesso.model.BelsarioSignInStatus
import tv.belsario.utils.ICommandCallback
import tv.belsario.utils.appstatemonitor.AppStateMonitor
import java.io.File
import java.time.Duration

/**
 * NATIVE graphics mode does real drawing, so the PNGs that screen() saves hold actual pixels. The
 * qualifiers give a 960 by 540 dp television screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-television")
class ExampleTvApp {

    class TvActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompat views need a Theme.AppCompat theme, and it has to be set before
            // super.onCreate to take effect.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            setContentView(TextView(this).apply { text = "Example TV app"; textSize = 32f; gravity = Gravity.CENTER })
        }
    }

    /** The TV app's adapter: its sign-in list in memory, signed out at first. */
    class TvAdapter : IBelsarioHomeSSOAdapter {
        /**
         * Empty at start, so the TV counts as signed out. Each sign-in with a regcode adds one
         * entry, with no check for an entry of the same type.
         */
        private val signInList = mutableListOf<BelsarioSignInInfo>()

        override fun getSignInInfo(callback: ICommandCallback<List<BelsarioSignInInfo>>) {
            // toList hands out a copy, so entries added later do not change a list the module
            // already holds.
            callback.onSuccess(signInList.toList())
        }

        override fun onStartSignIn(senderSignInInfo: BelsarioSenderSignInInfo, statusCallback: BelsarioSignInStatusCallback) {
            val type = senderSignInInfo.signInType
            val customData = senderSignInInfo.customData
            // Progress is reported at once, inside the call, and the outcome follows SIGN_IN_MS
            // later on the main looper. In run(), the looper clock moves only through screen():
            // the first capture is at 1000 ms, the outcome runs at 2000 ms and the second capture
            // is at 3000 ms.
            statusCallback.onProgress(BelsarioSignInStatus.Progress(type, customData))
            Handler(Looper.getMainLooper()).postDelayed({
                // optString gives an empty string when regcode is missing, which leads to a
                // failure. A regcode of A1 gives the login viewer-A1 and the user id user-A1.
                val regCode = customData.optString("regcode")
                if (regCode.isNotEmpty()) {
                    // The entry goes in before onSuccess, so any getSignInInfo from this point on
                    // sees the TV signed in for this type.
                    signInList += BelsarioSignInInfo(type, true, userLogin = "viewer-$regCode")
                    statusCallback.onSuccess(BelsarioSignInStatus.Success(type, "user-$regCode", customData))
                } else {
                    statusCallback.onFailure(
                        BelsarioSignInStatus.Failure(type, "no regcode in custom_data", false, customData = customData))
                }
            }, SIGN_IN_MS)
        }
    }

    @Test
    fun run() {
        // Sends android.util.Log output to the console, so the module's log lines appear between
        // the printed messages and screens.
        ShadowLog.stream = System.out
        AppStateMonitor.getInstance().start(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(TvActivity::class.java).setup().get()
        BelsarioHomeSSOManager.initialize(activity, TvAdapter())

        // The default path is relative to the working directory. Each non-blank line holds one
        // sender message as a JSON object.
        val events = File(System.getProperty("example.events", "example/sender-events.jsonl"))
        events.readLines().filter { it.isNotBlank() }.forEachIndexed { i, line ->
            println("== sender message ${i + 1}: $line")
            // A line that is not a JSON object throws here. A message without event_type or
            // event_data throws further down, and either case ends the run.
            val message = JSONObject(line)
            // sender_info may be absent, which gives a null sender. Fields missing from it become
            // empty strings through optString.
            val sender = message.optJSONObject("sender_info")?.let {
                SenderInfo(it.optString("friendly_name"), it.optString("device_id"),
                    it.optString("device_type"), it.optString("session_id"))
            }
            // As the sender's connection would
            Belsario.getInstance().eventManager.onEventReceived(
                CustomEvent(message.getString("event_type"), message.getJSONObject("event_data"), sender))
            screen(activity, "sign-in-${i + 1}-in-progress", 1000)
            // This waits 2000 ms more after the first 1000, so the outcome posted for 2000 ms has
            // run before this capture.
            screen(activity, "sign-in-${i + 1}-ended", SIGN_IN_MS)
            // The success modal closes itself after its timeout
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        }
    }

    /** Moves the main looper's clock on, prints the modals on screen and saves the window as target/NAME.png. */
    private fun screen(activity: Activity, name: String, ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        println("== screen $name:")
        // A modal is printed only when its title view is found. Its description prints as null if
        // that view is absent.
        listOf(
            Triple("information", R.id.information_snack_bar_title_text_view, R.id.information_snack_bar_desc_text_view),
            Triple("progress", R.id.progress_snack_bar_title_text_view, R.id.progress_snack_bar_desc_text_view),
            Triple("success", R.id.success_snack_bar_title_text_view, R.id.success_snack_bar_desc_text_view)
        ).forEach { (modal, title, description) ->
            activity.findViewById<TextView>(title)?.let {
                println("   $modal modal: \"${it.text}\" - \"${activity.findViewById<TextView>(description)?.text}\"")
            }
        }
        val window = activity.window.decorView
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out here.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // target/ is relative to the working directory and must already exist. PNG is lossless, so
        // the quality of 100 is ignored.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /**
         * Used both as the adapter's sign-in delay and as the wait before the second capture of
         * each message.
         */
        private const val SIGN_IN_MS = 2000L
    }
}

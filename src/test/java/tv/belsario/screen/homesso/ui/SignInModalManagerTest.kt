/*
 * Checks the sign-in snackbars inside the example TV app's activity. The first test follows a
 * sign-in through the manager and its status callback. The others call onSignInStateChanged on new
 * SignInModalManager instances, using this class's preferences. Each step idles the main looper so
 * the snackbars can show or close, then finds their views by id.
 */
package tv.belsario.screen.homesso.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tv.belsario.example.ExampleTvApp
import tv.belsario.screen.homesso.BelsarioHomeSSOManager
import tv.belsario.screen.homesso.R
import tv.belsario.screen.homesso.TestTv
import tv.belsario.screen.homesso.TestTv.idle
import tv.belsario.screen.homesso.model.BelsarioSignInState.SIGN_IN_CANCELLED
import tv.belsario.screen.homesso.model.BelsarioSignInState.SIGN_IN_COMPLETED
import tv.belsario.screen.homesso.model.BelsarioSignInState.SIGN_IN_FAILED
import tv.belsario.screen.homesso.model.BelsarioSignInState.SIGN_IN_IN_PROGRESS
import tv.belsario.screen.homesso.model.BelsarioSignInStatus

@RunWith(RobolectricTestRunner::class)
class SignInModalManagerTest {
    private lateinit var activity: Activity
    /**
     * JUnit makes a new test instance for each method, so every test starts from default
     * preferences and its changes stay in that test.
     */
    private val preferences = BelsarioModalPreferences()

    @Before
    fun start() {
        TestTv.start()
        // setup() takes the activity through create, start and resume before any snackbar is asked
        // for.
        activity = Robolectric.buildActivity(ExampleTvApp.TvActivity::class.java).setup().get()
    }

    /**
     * Gives null when no view of that id is in the activity. This is how the checks tell that a
     * modal is closed or was never shown.
     */
    private fun text(id: Int): String? = activity.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun snackbarsFollowTheSignInThatTheManagerReports() {
        // The manager lives as long as the process: start from a closed sign-in
        BelsarioHomeSSOManager.onFailure(BelsarioSignInStatus.Failure("tv", "reset", true))
        // These preferences belong to the manager object, so this title also holds for any later
        // test run in the same process.
        BelsarioHomeSSOManager.modalPreferences.informationPreference.title = "Sign in on your phone"
        // The sender is signed out, so the progress below opens the information modal rather than
        // the progress one.
        TestTv.send(TestTv.sinfo("tv", false))
        val callback = TestTv.started.single().second

        callback.onProgress(BelsarioSignInStatus.Progress("tv", JSONObject()))
        idle(1000)
        assertEquals("Sign in on your phone", text(R.id.information_snack_bar_title_text_view))
        assertEquals(BelsarioModalPreferences.BelsarioInformationModalPreference.DEFAULT_DESC_TEXT,
            text(R.id.information_snack_bar_desc_text_view))

        callback.onSuccess(BelsarioSignInStatus.Success("tv"))
        idle(1000)
        assertNull(text(R.id.information_snack_bar_title_text_view))
        assertEquals(BelsarioModalPreferences.BelsarioSuccessModalPreference.DEFAULT_TITLE_TEXT,
            text(R.id.success_snack_bar_title_text_view))
        // The success modal is still there 1000 ms after success and gone 6000 ms after it.
        idle(5000)
        assertNull(text(R.id.success_snack_bar_title_text_view))
    }

    @Test
    fun failedAndCancelledCloseTheModalInProgress() {
        val signedIn = SignInModalManager()
        // A true third argument, meaning the sender is already signed in, shows the progress
        // modal, and failed closes it. For a signed-out sender the information modal shows, and
        // cancelled closes it.
        signedIn.onSignInStateChanged(SIGN_IN_IN_PROGRESS, preferences, true)
        idle(1000)
        assertEquals(BelsarioModalPreferences.BelsarioProgressModalPreference.DEFAULT_TITLE_TEXT,
            text(R.id.progress_snack_bar_title_text_view))
        assertEquals(BelsarioModalPreferences.BelsarioProgressModalPreference.DEFAULT_DESC_TEXT,
            text(R.id.progress_snack_bar_desc_text_view))
        signedIn.onSignInStateChanged(SIGN_IN_FAILED, preferences, true)
        idle(1000)
        assertNull(text(R.id.progress_snack_bar_title_text_view))

        val signedOut = SignInModalManager()
        signedOut.onSignInStateChanged(SIGN_IN_IN_PROGRESS, preferences, false)
        idle(1000)
        assertEquals(BelsarioModalPreferences.BelsarioInformationModalPreference.DEFAULT_TITLE_TEXT,
            text(R.id.information_snack_bar_title_text_view))
        signedOut.onSignInStateChanged(SIGN_IN_CANCELLED, preferences, false)
        idle(1000)
        assertNull(text(R.id.information_snack_bar_title_text_view))
    }

    @Test
    fun aRepeatedStateShowsNothingNew() {
        val manager = SignInModalManager()
        manager.onSignInStateChanged(SIGN_IN_IN_PROGRESS, preferences, false)
        // The same state sent again is ignored, even with the signed-in flag changed. The
        // information modal from the first call stays open, and the progress modal never opens.
        manager.onSignInStateChanged(SIGN_IN_IN_PROGRESS, preferences, true)
        idle(1000)

        assertEquals(BelsarioModalPreferences.BelsarioInformationModalPreference.DEFAULT_TITLE_TEXT,
            text(R.id.information_snack_bar_title_text_view))
        assertNull(text(R.id.progress_snack_bar_title_text_view))
    }

    @Test
    fun disabledPreferencesShowNothing() {
        preferences.informationPreference.enable = false
        preferences.progressPreference.enable = false
        preferences.successPreference.enable = false

        val signedOut = SignInModalManager()
        signedOut.onSignInStateChanged(SIGN_IN_IN_PROGRESS, preferences, false)
        signedOut.onSignInStateChanged(SIGN_IN_COMPLETED, preferences, false)
        // With every modal disabled, neither progress, for either kind of sender, nor completion
        // shows anything.
        SignInModalManager().onSignInStateChanged(SIGN_IN_IN_PROGRESS, preferences, true)
        idle(1000)

        assertNull(text(R.id.information_snack_bar_title_text_view))
        assertNull(text(R.id.progress_snack_bar_title_text_view))
        assertNull(text(R.id.success_snack_bar_title_text_view))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    fun aLongDescriptionKeepsTheModalInAThirdOfTheScreen() {
        // This gives 600 characters (20 times 30), far more than fits on one line within a third
        // of the screen.
        preferences.successPreference.description = "Your phone signed this TV in. ".repeat(20)

        SignInModalManager().onSignInStateChanged(SIGN_IN_COMPLETED, preferences, true)
        idle(1000)

        val modal = activity.findViewById<View>(R.id.success_snack_bar_content_layout)
        assertTrue(modal.width > 0)
        // This uses integer division: on a screen 960 px wide, the modal may be at most 320 px
        // wide.
        assertTrue(modal.width <= activity.resources.displayMetrics.widthPixels / 3)
    }

    @Test
    fun anEmptyTitleHidesTheTitle() {
        // An empty title hides the title view by setting it to GONE, while the default description
        // still shows.
        preferences.successPreference.title = ""

        SignInModalManager().onSignInStateChanged(SIGN_IN_COMPLETED, preferences, true)
        idle(1000)

        assertEquals(View.GONE, activity.findViewById<View>(R.id.success_snack_bar_title_text_view)?.visibility)
        assertEquals(BelsarioModalPreferences.BelsarioSuccessModalPreference.DEFAULT_DESC_TEXT,
            text(R.id.success_snack_bar_desc_text_view))
    }
}

/*
 * Drives the sign-in manager end to end through TestTv. Each test sends a sender message through
 * the event manager, then reads back what the adapter was asked to start, what went to the sender,
 * and which log and metrics lines appeared. TestTv.start resets the adapter's answers and
 * initializes the manager before every test. The main looper runs posted work only when a test
 * idles it, so each idle call both flushes that work and moves the clock for timeouts.
 */
package tv.belsario.screen.homesso

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.belsario.screen.homesso.TestTv.idle
import tv.belsario.screen.homesso.TestTv.logged
import tv.belsario.screen.homesso.TestTv.metrics
import tv.belsario.screen.homesso.TestTv.send
import tv.belsario.screen.homesso.TestTv.sinfo
import tv.belsario.screen.homesso.model.BelsarioSignInInfo
import tv.belsario.screen.homesso.model.BelsarioSignInStatus
import tv.belsario.utils.BelsarioError

@RunWith(RobolectricTestRunner::class)
class BelsarioHomeSSOManagerTest {

    @Before
    fun start() = TestTv.start()

    /**
     * System properties last for the whole JVM, so without this the 5000 set by the timeout test
     * would shorten the wait in every later test.
     */
    @After
    fun clearTimeout() {
        System.clearProperty("api.timeout")
    }

    @Test
    fun startSignInFromSenderReachesTheTvAdapterAndIsLogged() {
        // The TV is signed in only for another type. A sign-in of type tv therefore still starts,
        // and the metric reports the screen as signed out while still listing the other login.
        TestTv.signInList = listOf(BelsarioSignInInfo("other", true, userLogin = "ana@tv"))

        send(sinfo("tv", true, JSONObject().put("regcode", "A1")))

        assertTrue(logged("BelsarioMetrics").contains("init, debug = false"))
        val (info, callback) = TestTv.started.single()
        assertTrue(info.isSignedIn)
        assertEquals("tv", info.signInType)
        assertEquals("A1", info.customData.getString("regcode"))
        // The adapter gets the very SenderInfo object that TestTv sent, and the next check shows
        // that the manager passes itself as the status callback.
        assertSame(TestTv.SENDER, info.senderInfo)
        assertSame(BelsarioHomeSSOManager, callback)

        val received = metrics("SCREEN_HOMESSO_SIGNIN_RECEIVED").single()
        // IS_SCREEN_SIGNED_IN comes from the TV's list, which has no tv entry. IS_REMOTE_SIGNED_IN
        // comes from is_signed_in in the sender's sinfo, and the REMOTE fields come from
        // TestTv.SENDER.
        assertFalse(received.getBoolean("IS_SCREEN_SIGNED_IN"))
        assertTrue(received.getBoolean("IS_REMOTE_SIGNED_IN"))
        assertEquals("tv", received.getString("HOMESSO_SIGN_IN_TYPE"))
        assertEquals("1.0.7", received.getString("SCREEN_HOMESSO_SDK_VERSION"))
        assertEquals("Ana's phone", received.getString("REMOTE_FRIENDLY_NAME"))
        assertEquals("phone-1", received.getString("REMOTE_DEVICE_ID"))
        assertEquals("android", received.getString("REMOTE_DEVICE_TYPE"))
        assertEquals("session-1", received.getString("REMOTE_NETWORK_SESSION_ID"))
        val user = received.getJSONArray("SCREEN_HOMESSO_USER_INFO").getJSONObject(0)
        assertEquals("other", user.getString("user_login_type"))
        assertEquals("ana@tv", user.getString("user_login"))
    }

    @Test
    fun signInStatusGoesToSenderUiAndMetricsForEachState() {
        send(sinfo("tv", false))
        val callback = TestTv.started.single().second

        // The four states are reported back to back, and idle(0) then runs anything they posted. A
        // Failure with false ends as failed, and one with true ends as cancelled.
        callback.onProgress(BelsarioSignInStatus.Progress("tv", JSONObject().put("step", 1)))
        callback.onSuccess(BelsarioSignInStatus.Success("tv", "user-9"))
        callback.onFailure(BelsarioSignInStatus.Failure("tv", "wrong code", false))
        callback.onFailure(BelsarioSignInStatus.Failure("tv", "stopped", true))
        idle(0)

        val sent = TestTv.sent()
        assertEquals(listOf("sign_in_status"), sent.map { it.getString("sub_type") }.distinct())
        val statuses = sent.map { it.getJSONObject("sstatus") }
        assertEquals(listOf("in_progress", "completed", "failed", "cancelled"), statuses.map { it.getString("sstate") })
        assertEquals(listOf("tv"), statuses.map { it.getString("stype") }.distinct())
        // custom_data is passed on only when the status carries some: the progress has step 1,
        // while the success, built without custom data, sends no custom_data key.
        assertEquals(1, statuses[0].getJSONObject("custom_data").getInt("step"))
        assertFalse(statuses[1].has("custom_data"))

        assertEquals(4, logged("VZBSSO_SignInModalManager").count { it.startsWith("update sign in status") })

        val logged = metrics("SCREEN_HOMESSO_SIGNIN_STATUS")
        assertEquals(listOf("in_progress", "completed", "failed", "cancelled"), logged.map { it.getString("SCREEN_SIGN_IN_STATUS") })
        // Only the completed status marks the screen signed in and carries a user id. optString
        // with a null fallback gives null for the other three.
        assertEquals(listOf(false, true, false, false), logged.map { it.getBoolean("IS_SCREEN_SIGNED_IN") })
        assertEquals(listOf(false), logged.map { it.getBoolean("IS_REMOTE_SIGNED_IN") }.distinct())
        assertEquals(listOf(null, "user-9", null, null), logged.map { it.optString("SCREEN_HOMESSO_USER_ID", null) })
    }

    @Test
    fun customAttributesJoinLaterEventsAndNullIsIgnored() {
        BelsarioHomeSSOManager.addCustomEventAttributes(JSONObject().put("tv_model", "X-55"))
        // A null set of attributes is dropped without throwing, and the earlier tv_model still
        // joins the metric of the message sent afterwards.
        BelsarioHomeSSOManager.addCustomEventAttributes(null)

        send(sinfo("tv", false))

        assertEquals("X-55", metrics("SCREEN_HOMESSO_SIGNIN_RECEIVED").single().getString("tv_model"))
    }

    @Test
    fun otherEventsSubTypesAndAMissingSinfoStartNothing() {
        // None of these three starts a sign-in: an event type with no handler, a sub_type other
        // than start_sign_in, and data with no sinfo. Only the last one logs, and exactly once,
        // with the type as null.
        send(sinfo("tv", false), eventType = "tv.belsario.other")
        send(sinfo("tv", false), subType = "sign_in_status")
        send(null)

        assertTrue(TestTv.started.isEmpty())
        assertTrue(metrics("SCREEN_HOMESSO_SIGNIN_RECEIVED").isEmpty())
        assertEquals(listOf("Received onEvent with an invalid sign in type = null"), logged("VZBSSO_BelsarioHomeSSOManager")
            .filter { it.startsWith("Received onEvent") })
    }

    @Test
    fun tvSignedInForThatTypeStartsNothing() {
        // Here the TV is already signed in for the same type. The received metric is still logged,
        // but the adapter is not asked to start.
        TestTv.signInList = listOf(BelsarioSignInInfo("tv", true))

        send(sinfo("tv", false))

        assertTrue(TestTv.started.isEmpty())
        assertTrue(metrics("SCREEN_HOMESSO_SIGNIN_RECEIVED").single().getBoolean("IS_SCREEN_SIGNED_IN"))
    }

    @Test
    fun adapterFailureIsLoggedAndReachesMetricsAsAnError() {
        TestTv.failure = BelsarioError.newError("TV_DOWN", "tv broke")

        send(sinfo("tv", false))
        // This failure is reported directly so that a status metric is produced. That metric has
        // no user info, because the TV's list could not be fetched.
        BelsarioHomeSSOManager.onFailure(BelsarioSignInStatus.Failure("tv", "tv broke", false))
        idle(0)

        assertTrue(TestTv.started.isEmpty())
        assertTrue(logged("VZBSSO_BelsarioHomeSSOManager").contains("Failure fetching TV's sign in status - ignoring"))
        assertTrue(logged("VZBSSO_MetricsAdapter").contains("Failed to get sign in info: tv broke"))
        assertFalse(metrics("SCREEN_HOMESSO_SIGNIN_STATUS").single().has("SCREEN_HOMESSO_USER_INFO"))
    }

    @Test
    fun tvThatNeverAnswersTimesOutAfterTheConfiguredTimeElse60Seconds() {
        // The adapter never calls back, so only the timeout ends the fetch. With no api.timeout
        // set, it fails at 60,000 ms and not at 59,999. With api.timeout set to 5000 before the
        // second message, it fails 5000 ms after that message.
        TestTv.answers = false
        val failures = { logged("VZBSSO_BelsarioHomeSSOManager").count { it.startsWith("Failure fetching") } }

        send(sinfo("tv", false))
        idle(59_999)
        assertEquals(0, failures())
        idle(1)
        assertEquals(1, failures())

        System.setProperty("api.timeout", "5000")
        send(sinfo("tv", false))
        idle(5000)
        assertEquals(2, failures())
        assertTrue(TestTv.started.isEmpty())
    }
}

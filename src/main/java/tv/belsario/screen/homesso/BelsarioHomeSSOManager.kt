/*
 * Connects sign-in requests from senders with the customer's adapter, and reports the outcome back
 * to them. initialize stores the adapter, registers this object for SSO-named events and creates
 * the metrics adapter. It must run before any event or callback, because adapter and metrics are
 * lateinit. A start-sign-in event runs StartSignInCommand to read the TV's sign-in info. Only when
 * the TV is not signed in for the requested type is adapter.onStartSignIn called, with this object
 * as its status callback. Each later progress, success or failure is sent back as an event, shown
 * through the modal handler and logged. The signedIn flag ties the request step to these
 * callbacks.
 */
package tv.belsario.screen.homesso

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import app.signin.SignInStateListener
import org.json.JSONObject
import tv.belsario.metrics.BelsarioMetricsProvider
import tv.belsario.screen.api.Belsario
import tv.belsario.screen.api.event.BelsarioEventHandler
import tv.belsario.screen.api.messages.CustomEvent
import tv.belsario.screen.homesso.commands.StartSignInCommand
import tv.belsario.screen.homesso.metrics.HomeSsoMetricsAdapter
import tv.belsario.screen.homesso.model.BelsarioSenderSignInInfo
import tv.belsario.screen.homesso.model.BelsarioSignInInfo
import tv.belsario.screen.homesso.model.BelsarioSignInStatus
import tv.belsario.screen.homesso.ui.SignInModalManager
import tv.belsario.screen.homesso.ui.BelsarioModalPreferences
import tv.belsario.screen.homesso.utils.Constants.EVENT_SSO_NAME
import tv.belsario.screen.homesso.utils.Constants.EVENT_SUBTYPE_SIGN_IN_STATUS
import tv.belsario.screen.homesso.utils.Constants.EVENT_SUBTYPE_START_SIGN_IN
import tv.belsario.screen.homesso.utils.Constants.KEY_CUSTOM_DATA
import tv.belsario.screen.homesso.utils.Constants.KEY_IS_SIGNED_IN
import tv.belsario.screen.homesso.utils.Constants.KEY_SIGN_IN_STATUS
import tv.belsario.screen.homesso.utils.Constants.KEY_SIGN_IN_TYPE
import tv.belsario.screen.homesso.utils.Constants.KEY_START_SIGN_IN_INFO
import tv.belsario.screen.homesso.utils.Constants.KEY_SUB_TYPE
import tv.belsario.utils.ICommandCallback
import tv.belsario.utils.Logger
import tv.belsario.utils.BelsarioError

@SuppressLint("StaticFieldLeak")
object BelsarioHomeSSOManager : BelsarioEventHandler, BelsarioSignInStatusCallback {
    private const val TAG = "VZBSSO_BelsarioHomeSSOManager"

    // Adapter customers must implement to support home SSO
    private lateinit var adapter: IBelsarioHomeSSOAdapter

    // Instance to listen to sign in updates and display feedback to users
    private val signInUiHandler: SignInStateListener = SignInModalManager()

    /**
     * Created in initialize. If a callback or start-sign-in event arrives first, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var metrics: HomeSsoMetricsAdapter

    // Sign in state reported by the sender in the last start sign in request
    private var signedIn = false

    /**
     * The same instance is passed to every onSignInStateChanged call, so any change to it affects
     * all later modals.
     */
    @VisibleForTesting
    val modalPreferences = BelsarioModalPreferences()

    /**
     * Throws if initialize has not run yet, because adapter is lateinit.
     */
    fun getAdapter(): IBelsarioHomeSSOAdapter {
        return adapter
    }

    /**
     * Calling this again replaces the adapter and metrics and registers again. If eventManager is
     * null, registration is skipped and no start-sign-in events reach onEvent.
     */
    fun initialize(context: Context, homeSSOAdapter: IBelsarioHomeSSOAdapter) {
        Logger.i(TAG, "initialize invoked with adapter = $homeSSOAdapter")

        adapter = homeSSOAdapter

        // Register to handle events local to this class
        Belsario.getInstance().eventManager?.registerForEvent(EVENT_SSO_NAME, this)

        metrics = HomeSsoMetricsAdapter(context, homeSSOAdapter)
    }

    /**
     * The status is sent under the same SSO event name that onEvent listens for. onEvent acts only
     * on the start-sign-in subtype, so these status events never start a sign-in.
     */
    private fun sendSignInStatusEvent(status: BelsarioSignInStatus) {
        val jsonObj = JSONObject()
        jsonObj.put(KEY_SUB_TYPE, EVENT_SUBTYPE_SIGN_IN_STATUS)
        jsonObj.put(KEY_SIGN_IN_STATUS, status.serialize())

        Belsario.getInstance().eventManager?.sendEventWithName(EVENT_SSO_NAME, jsonObj)
    }

    /**
     * All three status callbacks follow the same order: notify the sender, update the UI, then log
     * metrics. They pass the signedIn value recorded by the last start-sign-in request. Only
     * onSuccess logs a user ID; progress and failure log null.
     */
    override fun onProgress(progress: BelsarioSignInStatus.Progress) {
        Logger.i(TAG, "onProgress is invoked")
        sendSignInStatusEvent(progress)
        signInUiHandler.onSignInStateChanged(progress.state, modalPreferences, signedIn)

        metrics.logSignInStatus(
            signedIn, progress.state, null, progress.signInType)
    }

    override fun onSuccess(success: BelsarioSignInStatus.Success) {
        Logger.i(TAG, "onSuccess is invoked")
        sendSignInStatusEvent(success)
        signInUiHandler.onSignInStateChanged(success.state, modalPreferences, signedIn)

        metrics.logSignInStatus(
            signedIn, success.state, success.userId, success.signInType)
    }

    override fun onFailure(failure: BelsarioSignInStatus.Failure) {
        Logger.i(TAG, "onFailure is invoked")
        sendSignInStatusEvent(failure)
        signInUiHandler.onSignInStateChanged(failure.state, modalPreferences, signedIn)

        metrics.logSignInStatus(
            signedIn, failure.state, null, failure.signInType)
    }

    /**
     * Null attributes are ignored. Otherwise they are added to the shared metrics custom
     * attributes.
     */
    fun addCustomEventAttributes(customEventAttributes: JSONObject?) {
        customEventAttributes?.also { attributes ->
            BelsarioMetricsProvider.getBelsarioMetrics().addCustomAttributes(attributes)
        }
    }

    override fun onEvent(event: CustomEvent) {
        Logger.d(TAG, "onEvent with event = $event")

        // Events of any other type are dropped here.
        if (event.eventType != EVENT_SSO_NAME) {
            return
        }

        val eventData = event.eventData
        // Any subtype other than start sign in, including a missing one, falls through and does
        // nothing.
        when (eventData.optString(KEY_SUB_TYPE)) {
            EVENT_SUBTYPE_START_SIGN_IN -> {
                val signInInfo = eventData.optJSONObject(KEY_START_SIGN_IN_INFO)
                // signInType is null only when the info object is absent. A present object without
                // the type key still passes the null check below.
                val signInType = signInInfo?.optString(KEY_SIGN_IN_TYPE)

                // This is stored before the fetch, so the sender is attached to metrics even if
                // the fetch later fails.
                metrics.senderInfo = event.senderInfo

                if (signInType != null) {
                    val startSignInCommand = StartSignInCommand(getAdapter())
                    startSignInCommand.execute(object : ICommandCallback<List<BelsarioSignInInfo>> {
                        override fun onSuccess(signInInfoList: List<BelsarioSignInInfo>?) {
                            // The first entry with a matching type is used. A null list or no
                            // match counts as the TV not being signed in.
                            val tvSignInInfo =
                                signInInfoList?.firstOrNull { it.signInType == signInType }
                            val isSignedInTV = tvSignInInfo?.isSignedIn
                                ?: false

                            Logger.i(
                                TAG,
                                "TV sign in status fetched - is TV signed in = $isSignedInTV"
                            )

                            // Updated only after a successful fetch. A missing key gives false.
                            signedIn = signInInfo.optBoolean(KEY_IS_SIGNED_IN)

                            metrics.logSignInReceived(
                                isSignedInTV,
                                signedIn,
                                signInType
                            )

                            // If the TV is already signed in for this type, the adapter is not
                            // asked. No status callbacks or events follow.
                            if (!isSignedInTV) {
                                // A missing custom data object becomes an empty JSONObject, so the
                                // adapter always receives one.
                                val customData =
                                    signInInfo.optJSONObject(KEY_CUSTOM_DATA) ?: JSONObject()
                                val senderSignInInfo = BelsarioSenderSignInInfo(
                                    signedIn,
                                    signInType,
                                    customData,
                                    event.senderInfo
                                )

                                Logger.i(
                                    TAG,
                                    "Invoking onStartSignIn on adapter with " +
                                            "senderSignInInfo = $senderSignInInfo"
                                )

                                // Passing this manager as the callback routes the adapter's
                                // progress, success and failure through onProgress, onSuccess and
                                // onFailure.
                                getAdapter().onStartSignIn(senderSignInInfo, this@BelsarioHomeSSOManager)
                            }
                        }

                        // On a fetch failure, signedIn keeps its previous value, no sign-in starts
                        // and nothing is reported to the sender.
                        override fun onFailure(error: BelsarioError?) {
                            Logger.e(
                                TAG,
                                "Failure fetching TV's sign in status - ignoring"
                            )
                        }
                    })
                } else {
                    Logger.w(
                        TAG,
                        "Received onEvent with an invalid sign in type = $signInType"
                    )
                }
            }
        }
    }
}

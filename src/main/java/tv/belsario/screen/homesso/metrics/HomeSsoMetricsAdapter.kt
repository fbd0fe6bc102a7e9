package tv.belsario.screen.homesso.metrics

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import tv.belsario.metrics.IMetrics
import tv.belsario.metrics.MetricsProperties
import tv.belsario.metrics.BelsarioAttributesProvider
import tv.belsario.metrics.BelsarioMetricsProvider
import tv.belsario.screen.api.messages.SenderInfo
import tv.belsario.screen.homesso.BuildConfig
import tv.belsario.screen.homesso.IBelsarioHomeSSOAdapter
import tv.belsario.screen.homesso.commands.StartSignInCommand
import tv.belsario.screen.homesso.model.BelsarioSignInInfo
import tv.belsario.screen.homesso.model.BelsarioSignInState
import tv.belsario.utils.ICommandCallback
import tv.belsario.utils.Logger
import tv.belsario.utils.BelsarioError

/**
 * Adapter class for handling HomeSSO metrics collection and reporting.
 * Implements the BelsarioAttributesProvider interface and provides a centralized way to log
 * sign-in related metrics events.
 */
class HomeSsoMetricsAdapter(
    private val context: Context,
    private val adapter: IBelsarioHomeSSOAdapter
) : BelsarioAttributesProvider {

    /**
     * Shared metrics instance; it is initialized and this adapter registered as its attribute
     * provider once, at construction.
     */
    private val metrics: IMetrics

    /**
     * Read each time an event is logged. While null, the four remote device keys are left out of
     * every event.
     */
    var senderInfo: SenderInfo? = null

    companion object {
        private const val TAG = "VZBSSO_MetricsAdapter"
    }

    /**
     * The pattern ".*" matches any event name, so this provider is registered for all events.
     */
    init {
        metrics = BelsarioMetricsProvider.getBelsarioMetrics()
        metrics.init(false, context)
        metrics.addProvider(this, ".*")
    }

    /**
     * A null or empty list still gives the key with an empty array, so consumers always find the
     * field.
     */
    private fun buildSignInInfoList(signInInfoList: List<BelsarioSignInInfo>?): JSONObject {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()

        signInInfoList?.forEach { signInInfo ->
            jsonArray.put(buildSignInInfoJson(signInInfo))
        }

        jsonObject.put(SignInMetricKeys.USER_INFO_KEY, jsonArray)
        return jsonObject
    }

    /**
     * org.json drops a key whose value is put as null, so a null name or subscription field leaves
     * that key out rather than writing a JSON null.
     */
    private fun buildSignInInfoJson(signInInfo: BelsarioSignInInfo): JSONObject {
        return JSONObject().apply {
            put(SignInMetricKeys.USER_LOGIN_TYPE_KEY, signInInfo.signInType)
            put(SignInMetricKeys.USER_LOGIN_KEY, signInInfo.userLogin)
            put(SignInMetricKeys.USER_NAME_KEY, signInInfo.userName)
            put(SignInMetricKeys.USER_SUBSCRIPTION_TYPE_KEY, signInInfo.userSubscriptionType)
            put(SignInMetricKeys.USER_SUBSCRIPTION_VALUE_KEY, signInInfo.userSubscriptionValue)
            put(SignInMetricKeys.USER_SUBSCRIPTION_RENEWAL_TYPE_KEY, signInInfo.userSubscriptionRenewalType)
            signInInfo.userAdditionalInfo?.let { put(SignInMetricKeys.USER_ADDITIONAL_INFO_KEY, it) }
        }
    }

    /**
     * A null exception message is replaced so the failure always carries some text.
     */
    private fun handleException(e: Exception, callback: ICommandCallback<JSONObject>) {
        Logger.e(TAG, "Failed to get sign in info for metrics attributes", e)
        callback.onFailure(
            BelsarioError.newError(
                "COMMAND_FAILED",
                e.message ?: "Unknown error occurred"
            )
        )
    }

    /**
     * A null error is replaced with a generic one, so callers never get onFailure(null).
     */
    private fun handleError(error: BelsarioError?, callback: ICommandCallback<JSONObject>) {
        Logger.e(TAG, "Failed to get sign in info: ${error?.message}")
        callback.onFailure(
            error ?: BelsarioError.newError(
                "Unknown error occurred"
            )
        )
    }

    /**
     * Adds common attributes to all metrics events
     * @param attributes The JSONObject to add attributes to
     */
    private fun addCommonAttributes(attributes: JSONObject) {
        // Add SDK version
        attributes.put(SignInMetricKeys.SDK_VERSION_KEY, BuildConfig.VERSION_NAME)
        
        // Add sender info if available
        if (senderInfo != null) {
            // Add remote friendly name
            attributes.put(MetricsProperties.Key.REMOTE_FRIENDLY_NAME.toString(), 
                senderInfo?.friendlyName)
            
            // Add remote device ID
            attributes.put(MetricsProperties.Key.REMOTE_DEVICE_ID.toString(), 
                senderInfo?.deviceId)
            
            // Add remote device type
            attributes.put(MetricsProperties.Key.REMOTE_DEVICE_TYPE.toString(), 
                senderInfo?.deviceType)
            
            // Add remote network session ID
            attributes.put(MetricsProperties.Key.REMOTE_NETWORK_SESSION_ID.toString(), 
                senderInfo?.sessionId)
        }
    }

    /**
     * Implements BelsarioAttributesProvider interface to get attributes
     * @param callback The callback to return JSONObject with attributes
     */
    override fun getAttributes(callback: ICommandCallback<JSONObject>) {
        // Each request runs a new command, so the attributes reflect the adapter's sign-in info at
        // that moment.
        val command = StartSignInCommand(adapter)
        command.execute(object : ICommandCallback<List<BelsarioSignInInfo>> {
            override fun onSuccess(result: List<BelsarioSignInInfo>?) {
                // Building failures are reported through the callback instead of being thrown from
                // the command's thread.
                try {
                    val attributes = buildSignInInfoList(result)
                    callback.onSuccess(attributes)
                } catch (e: Exception) {
                    handleException(e, callback)
                }
            }

            override fun onFailure(error: BelsarioError?) {
                handleError(error, callback)
            }
        })
    }

    /**
     * Logs that a sign-in request was received
     * @param isScreenSignedIn Whether the screen is currently signed in
     * @param isRemoteSignedIn Whether the remote is signed in
     * @param signInType The type of sign-in method
     */
    fun logSignInReceived(isScreenSignedIn: Boolean, isRemoteSignedIn: Boolean,
                         signInType: String) {
        val attributes = JSONObject()
        addCommonAttributes(attributes)
        
        attributes.put(SignInMetricKeys.IS_SCREEN_SIGNED_IN_KEY, isScreenSignedIn)
        attributes.put(SignInMetricKeys.IS_REMOTE_SIGNED_IN_KEY, isRemoteSignedIn)
        attributes.put(SignInMetricKeys.SIGN_IN_TYPE_KEY, signInType)
        
        metrics.log(SignInMetricKeys.SIGNIN_RECEIVED_EVENT, attributes)
    }

    /**
     * Logs the status of a sign-in attempt
     * @param isRemoteSignedIn Whether the remote is signed in
     * @param signInState The current state of the sign-in attempt
     * @param userId The signed-in user's id, if known
     * @param signInType The type of sign-in that was attempted
     */
    fun logSignInStatus(
        isRemoteSignedIn: Boolean,
        signInState: BelsarioSignInState,
        userId: String? = null,
        signInType: String
    ) {
        val attributes = JSONObject()
        addCommonAttributes(attributes)
        
        // Only COMPLETED counts as signed in. NOT_STARTED, IN_PROGRESS, FAILED and CANCELLED all
        // report false.
        attributes.put(SignInMetricKeys.IS_SCREEN_SIGNED_IN_KEY, signInState == BelsarioSignInState.SIGN_IN_COMPLETED)
        attributes.put(SignInMetricKeys.IS_REMOTE_SIGNED_IN_KEY, isRemoteSignedIn)
        // Sends the lowercase wire string, for example SIGN_IN_FAILED is sent as "failed".
        attributes.put(SignInMetricKeys.SCREEN_SIGN_IN_STATUS_KEY, signInState.value)
        // Left out entirely when the user id is unknown.
        userId?.let { attributes.put(SignInMetricKeys.USER_ID_KEY, it) }
        attributes.put(SignInMetricKeys.SIGN_IN_TYPE_KEY, signInType)
        
        metrics.log(SignInMetricKeys.SIGNIN_STATUS_EVENT, attributes)
    }
}

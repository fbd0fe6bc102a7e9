package tv.belsario.screen.homesso.model

import org.json.JSONObject

/**
 * Omitted fields default to "UNKNOWN". An explicit null instead drops that key from the metrics
 * JSON.
 */
data class BelsarioSignInInfo(
    val signInType: String,
    val isSignedIn: Boolean,
    val userLogin: String = "UNKNOWN",
    val userName: String? = "UNKNOWN",
    val userSubscriptionType: String? = "UNKNOWN",
    val userSubscriptionValue: String? = "UNKNOWN",
    val userSubscriptionRenewalType: String? = "UNKNOWN",
    val userAdditionalInfo: JSONObject? = null
)

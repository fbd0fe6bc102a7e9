/*
 * Describes one signed-in account, with optional fields defaulting to UNKNOWN_VALUE;
 * HomeSsoMetricsAdapter turns each instance into one JSON entry and leaves out userAdditionalInfo
 * when it is null.
 */
package tv.belsario.screen.homesso.model

import app.defaults.Placeholders.UNKNOWN_VALUE
import org.json.JSONObject

data class BelsarioSignInInfo(
    val signInType: String,
    val isSignedIn: Boolean,
    val userLogin: String = UNKNOWN_VALUE,
    val userName: String? = UNKNOWN_VALUE,
    val userSubscriptionType: String? = UNKNOWN_VALUE,
    val userSubscriptionValue: String? = UNKNOWN_VALUE,
    val userSubscriptionRenewalType: String? = UNKNOWN_VALUE,
    val userAdditionalInfo: JSONObject? = null
)

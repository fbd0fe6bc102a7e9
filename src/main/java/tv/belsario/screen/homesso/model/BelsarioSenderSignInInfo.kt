/*
 * Immutable value holding a sender's sign-in flag and type, custom JSON data and optional sender
 * details.
 */
package tv.belsario.screen.homesso.model

import org.json.JSONObject
import tv.belsario.screen.api.messages.SenderInfo

data class BelsarioSenderSignInInfo(
    val isSignedIn: Boolean,
    val signInType: String,
    val customData: JSONObject,
    val senderInfo: SenderInfo?
)

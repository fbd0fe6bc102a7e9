/*
 * Models a sign-in outcome as one of three variants, each passing its sign-in type and custom data
 * up to the base class. The state property maps the variant to a BelsarioSignInState, and
 * serialize writes the type, the state value and the custom data into a new JSONObject.
 */
package tv.belsario.screen.homesso.model

import org.json.JSONObject
import tv.belsario.screen.homesso.utils.Constants

sealed class BelsarioSignInStatus(private val sType: String, private val cData: JSONObject?)  {

    data class Success(
        val signInType: String,
        val userId: String? = null,
        val customData: JSONObject? = null
    ): BelsarioSignInStatus(signInType, customData)

    data class Failure(
        val signInType: String,
        val reason: String,
        val isCancelled: Boolean,
        val exception: Exception? = null,
        val customData: JSONObject? = null
    ): BelsarioSignInStatus(signInType, customData)

    data class Progress(
        val signInType: String,
        val customData: JSONObject
    ): BelsarioSignInStatus(signInType, customData)

    val state: BelsarioSignInState
        get() = when (this) {
            is Success -> BelsarioSignInState.SIGN_IN_COMPLETED
            is Failure -> {
                // A cancelled failure reports SIGN_IN_CANCELLED instead of SIGN_IN_FAILED, so
                // callers can tell an abort from an error.
                if (this.isCancelled) {
                    BelsarioSignInState.SIGN_IN_CANCELLED
                } else {
                    BelsarioSignInState.SIGN_IN_FAILED
                }
            }
            is Progress -> BelsarioSignInState.SIGN_IN_IN_PROGRESS
        }

    /**
     * Only the base fields go into the JSON, so userId, reason and exception are not written.
     */
    open fun serialize() : JSONObject {
        val obj = JSONObject()
        obj.put(Constants.KEY_SIGN_IN_TYPE, sType)
        obj.put(Constants.KEY_STATE, state.value)
        // With org.json, putting a null cData removes the key, so the output then has no
        // custom-data entry.
        obj.put(Constants.KEY_CUSTOM_DATA, cData)

        return obj
    }
}

/*
 * Sign-in progress states, each carrying a string from Constants that logSignInStatus reports.
 */
package tv.belsario.screen.homesso.model

import tv.belsario.screen.homesso.utils.Constants

enum class BelsarioSignInState(val value: String) {
    SIGN_IN_NOT_STARTED(Constants.SIGN_IN_NOT_STARTED),
    SIGN_IN_IN_PROGRESS(Constants.SIGN_IN_IN_PROGRESS),
    /**
     * Only this state makes logSignInStatus report the screen as signed in.
     */
    SIGN_IN_COMPLETED(Constants.SIGN_IN_COMPLETED),
    SIGN_IN_FAILED(Constants.SIGN_IN_FAILED),
    SIGN_IN_CANCELLED(Constants.SIGN_IN_CANCELLED)
}

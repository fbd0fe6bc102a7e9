package tv.belsario.screen.homesso.model

/**
 * Each value is the string reported as SCREEN_SIGN_IN_STATUS in metrics.
 */
enum class BelsarioSignInState(val value: String) {
    SIGN_IN_NOT_STARTED("not_started"),
    SIGN_IN_IN_PROGRESS("in_progress"),
    SIGN_IN_COMPLETED("completed"),
    SIGN_IN_FAILED("failed"),
    SIGN_IN_CANCELLED("cancelled")
}

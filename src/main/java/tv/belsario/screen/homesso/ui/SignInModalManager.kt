/*
 * Drives a snackbar-style modal, created once from ModalFactory, in response to sign-in state
 * changes. Each change is posted to the main looper. There, showModalForState chooses the modal
 * calls from the state and the preference flags, and lastSignInState then records that state. A
 * state equal to the last one is skipped, except that a repeated completion accepts the modal
 * again.
 */
package tv.belsario.screen.homesso.ui

import android.os.Handler
import android.os.Looper
import app.signin.ModalFactory
import app.signin.ModalListener
import app.signin.NotificationStyle
import app.signin.SignInStateListener
import tv.belsario.screen.homesso.model.BelsarioSignInState
import tv.belsario.utils.Logger

class SignInModalManager : SignInStateListener {

    /**
     * Every state change drives this same instance, so a hide for one state closes whatever an
     * earlier state showed.
     */
    private val modal: ModalListener = ModalFactory.createModal(NotificationStyle.SNACKBAR)
    /**
     * Read and written only inside work posted to the main looper, so the duplicate check sees
     * states in posting order.
     */
    private var lastSignInState: BelsarioSignInState? = null

    override fun onSignInStateChanged(
        signInState: BelsarioSignInState,
        modalPreferences: BelsarioModalPreferences, isMobileSignedIn: Boolean
    ) {
        Logger.d(LOG_TAG, "update sign in status, status = $signInState modal chosen = $modal")

        // A new Handler bound to the main looper is made on each call, so modal calls run on the
        // UI thread whichever thread reports the change.
        val handler = Handler(Looper.getMainLooper())

        Logger.v(LOG_TAG, "Switching to UI thread before showing the signing modal")

        handler.post {
            showModalForState(signInState, modalPreferences, isMobileSignedIn)
            // Set after showing, so while showModalForState runs this still holds the previous
            // state.
            lastSignInState = signInState
        }

    }


    private fun showModalForState(
        signInStatus: BelsarioSignInState,
        modalPreferences: BelsarioModalPreferences, isMobileSignedIn: Boolean
    ) {

        // For example, two SIGN_IN_FAILED calls in a row dismiss the modal once, and the second
        // call returns here.
        if (lastSignInState == signInStatus) {
            Logger.v(LOG_TAG, "Show UI modal is invoked with the same sign in status, signInStatus = $signInStatus")
            /*
             * Just for sanity, do the right thing if the modal is accepted again
             */
            if (signInStatus == BelsarioSignInState.SIGN_IN_COMPLETED) {
                modal.onModalAccepted()
            }
            return
        }

        when (signInStatus) {
            BelsarioSignInState.SIGN_IN_IN_PROGRESS -> {
                // user indicated sign in with mobile and signin started on TV
                // if we have the preference set the message that we are signing in
                val shouldShowModal =
                    modalPreferences.informationPreference.enable
                val showProgressModal = modalPreferences.progressPreference.enable
                Logger.d(LOG_TAG, "Sign in progress - should show info modal = $shouldShowModal")

                // When the mobile side is already signed in, only the progress flag counts and the
                // modal is prepared rather than shown; otherwise the information flag decides
                // whether showModal runs.
                if(isMobileSignedIn){
                    if(showProgressModal) {
                        modal.prepareModal(modalPreferences)
                    }
                }
                else {
                    if (shouldShowModal){
                        modal.showModal(modalPreferences)
                    }
                }

            }
            BelsarioSignInState.SIGN_IN_COMPLETED -> {
                // end the sign in spinner view
                modal.onModalDismissed()
                // Dismiss and hide run whatever the success flag is, so an earlier modal closes
                // even when no success modal follows.
                modal.hideModal()
                // show modal view briefly to show success and indicate loading
                val shouldShowModal = modalPreferences.successPreference.enable
                Logger.d(LOG_TAG, "Sign in completed - should show success modal = $shouldShowModal")
                if (shouldShowModal) {
                    // The whole preferences object is passed, not just successPreference.
                    modal.updateModal(modalPreferences)
                }

            }
            BelsarioSignInState.SIGN_IN_FAILED -> {
                // hide spinner view
                Logger.d(LOG_TAG, "Sign in failed - for now dismiss info modal")
                // Failure and cancellation take the same path, dismiss then hide, and show nothing
                // afterward.
                modal.onModalDismissed()
                modal.hideModal()
            }
            BelsarioSignInState.SIGN_IN_CANCELLED -> {
                // hide spinner view
                Logger.d(LOG_TAG, "Sign in cancelled - for now dismiss info modal")
                modal.onModalDismissed()
                modal.hideModal()
            }
            else -> Logger.w(LOG_TAG, "Unknown sign in status, ignoring")
        }
    }

    companion object {
        private const val LOG_TAG = "VZBSSO_SignInModalManager"
    }
}

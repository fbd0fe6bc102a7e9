/*
 * Implements ModalListener by keeping one Snackbar per modal kind: information (showModal and
 * onModalDismissed), progress (prepareModal and hideModal) and success (updateModal and
 * resetModal). Each show call returns early while its own snackbar is on screen, so repeated calls
 * do not stack a second copy.
 */
package tv.belsario.screen.homesso.ui.snackbarmodal

import app.signin.ModalListener
import com.google.android.material.snackbar.Snackbar
import tv.belsario.screen.homesso.ui.BelsarioModalPreferences
import tv.belsario.utils.Logger

class SnackBarSignInModalUI : ModalListener {

    /**
     * These stay null until first shown, and also when showSnackbar found no visible activity.
     * Dismissing keeps the reference; once isShown is false, the next show call builds a new
     * snackbar.
     */
    private var successSnackbar: Snackbar? = null
    private var progressSnackbar: Snackbar? = null
    private var informationSnackbar: Snackbar? = null

    override fun showModal(modalPreferences: BelsarioModalPreferences) {
        if (informationSnackbar?.isShown == true) return // already shown
        Logger.d(TAG, "Show information non intrusive modal")
        informationSnackbar = InformationSnackbar().show(modalPreferences)
    }

    override fun onModalDismissed() {
        Logger.i(TAG, "Dismiss information modal is invoked")
        informationSnackbar?.dismiss()
    }

    override fun prepareModal(modalPreferences: BelsarioModalPreferences) {
        if (progressSnackbar?.isShown == true) return // already shown
        Logger.d(TAG, "Show progress non intrusive modal")
        progressSnackbar = ProgressSnackbar().show(modalPreferences)
    }

    override fun hideModal() {
        Logger.i(TAG, "Dismiss progress modal is invoked")
        progressSnackbar?.dismiss()
    }

    override fun updateModal(modalPreferences: BelsarioModalPreferences) {
        if (successSnackbar?.isShown == true) return // already shown
        Logger.d(TAG, "Show success non intrusive modal")
        successSnackbar = SuccessSnackbar().show(modalPreferences)
    }

    override fun resetModal() {
        Logger.i(TAG, "Dismiss success modal is invoked")
        successSnackbar?.dismiss()
    }

    /**
     * Dismisses all three kinds. Each call does nothing if its snackbar was never created.
     */
    override fun onModalAccepted() {
        onModalDismissed()
        hideModal()
        resetModal()
    }

    companion object {
        private const val TAG = "VZBSSO_SnackBarSignInModalUI"
    }
}

/*
 * Shows the sign-in success snackbar: show logs the configured timeout, then hands the success
 * layout and the success preference's title, description and timeout to the base class's
 * showSnackbar.
 */
package tv.belsario.screen.homesso.ui.snackbarmodal

import com.google.android.material.snackbar.Snackbar
import tv.belsario.screen.homesso.R
import tv.belsario.screen.homesso.ui.BelsarioModalPreferences
import tv.belsario.utils.Logger

class SuccessSnackbar : BaseSnackbar() {

    companion object {
        private const val TAG = "VZBSSO_VzbSuccessSnackbar"
    }

    override fun show(modalPreferences: BelsarioModalPreferences): Snackbar? {

        Logger.v(TAG, "Invoked show API with timeout = ${modalPreferences.successPreference.timeOut}")
        // All text and the timeout come from successPreference alone, and the nullable Snackbar
        // from the base class is returned as it is.
        return super.showSnackbar(R.layout.layout_sign_in_success_modal, modalPreferences.successPreference.title,modalPreferences.successPreference.description, modalPreferences.successPreference.timeOut)
    }

}

/*
 * Shows the information modal. It passes informationPreference's title, description and timeOut,
 * with the information layout, to BaseSnackbar.showSnackbar. That call returns null when no
 * activity is visible, and with a timeOut of 0 it leaves the snackbar up until something dismisses
 * it.
 */
package tv.belsario.screen.homesso.ui.snackbarmodal

import com.google.android.material.snackbar.Snackbar
import tv.belsario.screen.homesso.R
import tv.belsario.screen.homesso.ui.BelsarioModalPreferences
import tv.belsario.utils.Logger

class InformationSnackbar : BaseSnackbar() {

    override fun show(modalPreferences: BelsarioModalPreferences): Snackbar? {
        Logger.v(
            TAG,
            "Invoked show with timeout = " + modalPreferences.informationPreference.timeOut
        )
        return showSnackbar(
            R.layout.layout_sign_in_information_modal,
            modalPreferences.informationPreference.title,
            modalPreferences.informationPreference.description,
            modalPreferences.informationPreference.timeOut
        )
    }


    companion object {
        private const val TAG = "VZBSSO_VzbInformationSnackbar"
    }
}

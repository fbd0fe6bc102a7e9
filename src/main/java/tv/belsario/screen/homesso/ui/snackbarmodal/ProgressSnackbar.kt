/*
 * Shows the progress modal by handing progressPreference's title, description and timeOut, with
 * the progress layout, to BaseSnackbar.showSnackbar. The result is null when no activity is
 * visible, and a zero timeOut means no delayed dismiss is scheduled.
 */
package tv.belsario.screen.homesso.ui.snackbarmodal

import com.google.android.material.snackbar.Snackbar
import tv.belsario.screen.homesso.R
import tv.belsario.screen.homesso.ui.BelsarioModalPreferences
import tv.belsario.utils.Logger

class ProgressSnackbar : BaseSnackbar() {
    override fun show(modalPreferences: BelsarioModalPreferences): Snackbar? {
        Logger.v(
            TAG,
            "Invoked show API with timeout = " + modalPreferences.progressPreference.timeOut
        )
        return showSnackbar(
            R.layout.layout_sign_in_progress_modal,
            modalPreferences.progressPreference.title,
            modalPreferences.progressPreference.description,
            modalPreferences.progressPreference.timeOut
        )
    }


    companion object {
        private const val TAG = "VZBSSO_VzbProgressSnackbar"
    }
}

package tv.belsario.screen.homesso.ui.snackbarmodal

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import tv.belsario.screen.homesso.ui.BelsarioModalPreferences
import tv.belsario.utils.Logger
import tv.belsario.utils.appstatemonitor.AppStateMonitor

abstract class BaseSnackbar {

    /**
     * Display the snack bar for the provided type (Progress, Success, Information)
     * @param modalPreferences
     * Configurable properties of Modal. Refer [BelsarioModalPreferences]
     * @return Snackbar Object of [Snackbar] displayed
     */
    abstract fun show(modalPreferences: BelsarioModalPreferences): Snackbar?

    /**
     * Shows Modal with custom layout id
     * @param layoutId
     * Custom layout id.
     * @param title
     * @param description
     * @param timeout
     * Scheduled time for modal dismissal
     * @return Snackbar Object of [Snackbar] displayed
     */
    protected fun showSnackbar(
        layoutId: Int,
        title: String,
        description: String,
        timeout: Long = 0
    ): Snackbar? {
        // With no visible activity nothing is shown and null is returned.
        val activity = AppStateMonitor.getInstance().visibleActivity
        Logger.d(TAG, "Show snackbar with activity = $activity")
        activity?.let {
            val rootView = it.window.decorView.findViewById<View>(android.R.id.content)
            // Inflated without a parent. The layout root must be a SignInModalLayout or the cast
            // throws, and its onFinishInflate styling runs before setContent.
            val customLayout = LayoutInflater
                .from(it.application)
                .inflate(layoutId, null) as SignInModalLayout

            customLayout.setContent(title, description)

            // The snackbar's own text is empty and its length indefinite. Only the custom layout
            // is seen, and it closes by timer or by the caller.
            val make = Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE)
            val snackbarLayout = make.view as Snackbar.SnackbarLayout
            snackbarLayout.setBackgroundColor(
                ContextCompat.getColor(
                    activity.application,
                    android.R.color.transparent
                )
            )
            // Index 0 places the custom layout before the snackbar's own children.
            snackbarLayout.addView(customLayout, 0)
            make.show()

            // A zero timeout means no automatic dismissal; other values are milliseconds passed to
            // postDelayed.
            if (timeout.toInt() != 0) {
                // Posted to the main looper so the dismissal runs on the UI thread.
                Handler(Looper.getMainLooper()).postDelayed(
                    { make.dismiss() }, timeout
                )
            }

            return make
        }
        return null
    }


    companion object {
        private const val TAG = "VZBSSO_BelsarioSnackbar"
    }
}

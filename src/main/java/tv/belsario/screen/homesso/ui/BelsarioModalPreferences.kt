/*
 * Holds the enable flag, title, description and timeout for three modals shown during mobile
 * sign-in: information, progress and success. Each nested class starts from the defaults in its
 * own companion. The outer class keeps one mutable instance of each, which callers can edit or
 * replace before handing the whole object to the modal code.
 */
package tv.belsario.screen.homesso.ui

class BelsarioModalPreferences()  {

    class BelsarioInformationModalPreference() {
        var enable = true
        var title: String = DEFAULT_TITLE_TEXT
        var description: String = DEFAULT_DESC_TEXT
        var timeOut: Long = DEFAULT_TIME_OUT
            /**
             * The setter is private, so this timeout stays at its default of 0 for every caller.
             */
            private set

        companion object InformationPreferenceCompanion {
            const val DEFAULT_TITLE_TEXT = "Mobile Sign In"
            const val DEFAULT_DESC_TEXT = "Please use your mobile app to sign in automatically."
            /**
             * Private, unlike the text defaults, so code outside this class cannot read the
             * default timeout.
             */
            private const val DEFAULT_TIME_OUT: Long = 0
        }
    }

    class BelsarioProgressModalPreference() {
        var enable = true
        var title: String = DEFAULT_TITLE_TEXT
        var description: String = DEFAULT_DESC_TEXT
        var timeOut: Long = DEFAULT_TIME_OUT
            /**
             * As with the information modal, this timeout cannot be changed from outside and stays
             * 0.
             */
            private set

        companion object ProgressPreferenceCompanion {
            const val DEFAULT_TITLE_TEXT = "Signing In"
            const val DEFAULT_DESC_TEXT = "Signing in using your mobile app ..."
            private const val DEFAULT_TIME_OUT: Long = 0
        }
    }

    class BelsarioSuccessModalPreference() {
        var enable = true
        var title: String = DEFAULT_TITLE_TEXT
        var description: String = DEFAULT_DESC_TEXT
        /**
         * This is the only one of the three timeouts with a public setter, and its default is 5000
         * rather than 0.
         */
        var timeOut: Long = DEFAULT_TIME_OUT

        companion object SuccessPreferenceCompanion {
            const val DEFAULT_TITLE_TEXT = "Mobile Sign In Successful!"
            const val DEFAULT_DESC_TEXT = "Cast or select any video to start watching."
            private const val DEFAULT_TIME_OUT: Long = 5000
        }
    }

    var informationPreference = BelsarioInformationModalPreference()
    var progressPreference = BelsarioProgressModalPreference()
    var successPreference = BelsarioSuccessModalPreference()


}

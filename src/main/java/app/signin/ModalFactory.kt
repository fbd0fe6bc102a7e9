package app.signin

import tv.belsario.screen.homesso.ui.snackbarmodal.SnackBarSignInModalUI

/**
 * Class where the different modal UI you wish to implement is created
 */

object ModalFactory {

    /**
     * The when covers every NotificationStyle, so adding a style breaks compilation until it is
     * handled here.
     */
    fun createModal(modalChoice: NotificationStyle): SnackBarSignInModalUI {
        return when(modalChoice) {
            NotificationStyle.SNACKBAR -> SnackBarSignInModalUI()
        }
    }
}

/*
 * Declares the callbacks an implementer gets to prepare, show, update, hide, reset, accept or
 * dismiss a modal, three taking modal preferences.
 */
package app.signin;

import org.jetbrains.annotations.NotNull;

import tv.belsario.screen.homesso.ui.BelsarioModalPreferences;

public interface ModalListener {
    void showModal(@NotNull BelsarioModalPreferences preferences);
    void onModalDismissed();
    void prepareModal(@NotNull BelsarioModalPreferences preferences);
    void hideModal();
    void updateModal(@NotNull BelsarioModalPreferences preferences);
    void resetModal();
    void onModalAccepted();
}

package app.signin;

import org.jetbrains.annotations.NotNull;

import tv.belsario.screen.homesso.model.BelsarioSignInState;
import tv.belsario.screen.homesso.ui.BelsarioModalPreferences;

public interface SignInStateListener {
    /**
     * State and preferences are declared non-null; isMobileSignedIn is a plain boolean.
     */
    void onSignInStateChanged(
            @NotNull BelsarioSignInState state,
            @NotNull BelsarioModalPreferences preferences,
            boolean isMobileSignedIn);
}

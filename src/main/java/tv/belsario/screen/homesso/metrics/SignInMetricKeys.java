/*
 * Gathers compile-time string constants that name the sign-in metric events and their attribute
 * keys. The private constructor leaves INSTANCE as the only object, though every constant is
 * static.
 */
package tv.belsario.screen.homesso.metrics;

import org.jetbrains.annotations.NotNull;

public final class SignInMetricKeys {
    @NotNull
    public static final SignInMetricKeys INSTANCE = new SignInMetricKeys();

    /**
     * Private, so INSTANCE, created once when the class loads, stays the sole instance.
     */
    private SignInMetricKeys(){}

    /**
     * Both event names share the SCREEN_HOMESSO_SIGNIN_ prefix.
     */
    @NotNull
    public static final String SIGNIN_RECEIVED_EVENT = "SCREEN_HOMESSO_SIGNIN_RECEIVED";
    @NotNull
    public static final String SIGNIN_STATUS_EVENT = "SCREEN_HOMESSO_SIGNIN_STATUS";

    /**
     * These are upper-case attribute keys whose values don't always match the field names. For
     * example, SIGN_IN_TYPE_KEY holds HOMESSO_SIGN_IN_TYPE.
     */
    @NotNull
    public static final String SDK_VERSION_KEY = "SCREEN_HOMESSO_SDK_VERSION";
    @NotNull
    public static final String IS_SCREEN_SIGNED_IN_KEY = "IS_SCREEN_SIGNED_IN";
    @NotNull
    public static final String IS_REMOTE_SIGNED_IN_KEY = "IS_REMOTE_SIGNED_IN";
    @NotNull
    public static final String SCREEN_SIGN_IN_STATUS_KEY = "SCREEN_SIGN_IN_STATUS";
    @NotNull
    public static final String USER_ID_KEY = "SCREEN_HOMESSO_USER_ID";
    @NotNull
    public static final String USER_INFO_KEY = "SCREEN_HOMESSO_USER_INFO";
    @NotNull
    public static final String SIGN_IN_TYPE_KEY = "HOMESSO_SIGN_IN_TYPE";
    /**
     * From here on the keys are lower snake case with no SCREEN_HOMESSO prefix, unlike the keys
     * above.
     */
    @NotNull
    public static final String USER_LOGIN_TYPE_KEY = "user_login_type";
    @NotNull
    public static final String USER_LOGIN_KEY = "user_login";
    @NotNull
    public static final String USER_NAME_KEY = "user_name";
    @NotNull
    public static final String USER_SUBSCRIPTION_TYPE_KEY = "user_subscription_type";
    @NotNull
    public static final String USER_SUBSCRIPTION_VALUE_KEY = "user_subscription_value";
    @NotNull
    public static final String USER_SUBSCRIPTION_RENEWAL_TYPE_KEY = "user_subscription_renewal_type";
    @NotNull
    public static final String USER_ADDITIONAL_INFO_KEY = "user_additional_info";

}

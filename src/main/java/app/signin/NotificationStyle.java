/*
 * Enumerates notification styles; SNACKBAR is its only constant.
 */
package app.signin;

public enum NotificationStyle {
    SNACKBAR
}

/*
 * Holds one shared non-null string constant for values that are unknown.
 */
package app.defaults;

import org.jetbrains.annotations.NotNull;

public final class Placeholders {
    @NotNull
    public static final String UNKNOWN_VALUE = "UNKNOWN";

}

/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.utils;

public class BelsarioError {
    private final String code;
    private final String message;

    private BelsarioError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static BelsarioError newError(String code, String message) {
        return new BelsarioError(code, message);
    }

    public static BelsarioError newError(String message) {
        return new BelsarioError(null, message);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BelsarioError{" + code + ": " + message + "}";
    }
}

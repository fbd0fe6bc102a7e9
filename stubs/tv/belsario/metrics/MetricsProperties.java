/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.metrics;

public final class MetricsProperties {
    public enum Key {
        REMOTE_FRIENDLY_NAME,
        REMOTE_DEVICE_ID,
        REMOTE_DEVICE_TYPE,
        REMOTE_NETWORK_SESSION_ID
    }
}

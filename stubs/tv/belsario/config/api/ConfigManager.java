/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.config.api;

/** A feature's configured value is read from the JVM system property of its name (-Dapi.timeout=...). */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public int getFeatureIntegerConfig(String key, int defaultValue) {
        return Integer.getInteger(key, defaultValue);
    }
}

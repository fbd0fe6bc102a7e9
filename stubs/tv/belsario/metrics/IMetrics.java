/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.metrics;

import android.content.Context;

import org.json.JSONObject;

public interface IMetrics {
    void init(boolean debug, Context context);

    void addProvider(BelsarioAttributesProvider provider, String eventPattern);

    void addCustomAttributes(JSONObject attributes);

    void log(String event, JSONObject attributes);
}

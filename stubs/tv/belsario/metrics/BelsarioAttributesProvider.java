/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.metrics;

import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

public interface BelsarioAttributesProvider {
    void getAttributes(ICommandCallback<JSONObject> callback);
}

/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.metrics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;

public final class BelsarioMetricsProvider {
    private static final IMetrics METRICS = new Metrics();

    public static IMetrics getBelsarioMetrics() {
        return METRICS;
    }

    /** The metrics backend's stand-in writes each event's name and whole JSON through the Logger. */
    private static final class Metrics implements IMetrics {
        private static final String TAG = "BelsarioMetrics";
        private final Map<BelsarioAttributesProvider, Pattern> providers = new LinkedHashMap<>();
        private final JSONObject customAttributes = new JSONObject();

        @Override
        public void init(boolean debug, Context context) {
            Logger.i(TAG, "init, debug = " + debug);
        }

        @Override
        public synchronized void addProvider(BelsarioAttributesProvider provider, String eventPattern) {
            providers.put(provider, Pattern.compile(eventPattern));
        }

        @Override
        public synchronized void addCustomAttributes(JSONObject attributes) {
            copy(attributes, customAttributes);
        }

        @Override
        public void log(final String event, JSONObject attributes) {
            final JSONObject data = new JSONObject();
            List<BelsarioAttributesProvider> matching = new ArrayList<>();
            synchronized (this) {
                copy(customAttributes, data);
                for (Map.Entry<BelsarioAttributesProvider, Pattern> p : providers.entrySet()) {
                    if (p.getValue().matcher(event).matches()) matching.add(p.getKey());
                }
            }
            copy(attributes, data);
            // The event goes out once every matching provider has answered.
            final AtomicInteger pending = new AtomicInteger(matching.size() + 1);
            final Runnable answered = () -> {
                if (pending.decrementAndGet() == 0) Logger.i(TAG, event + " " + data);
            };
            for (BelsarioAttributesProvider provider : matching) {
                provider.getAttributes(new ICommandCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        copy(result, data);
                        answered.run();
                    }

                    @Override
                    public void onFailure(BelsarioError error) {
                        Logger.e(TAG, event + ": attributes provider failed: " + (error == null ? null : error.getMessage()));
                        answered.run();
                    }
                });
            }
            answered.run();
        }

        private static void copy(JSONObject from, JSONObject to) {
            if (from == null) return;
            synchronized (to) {
                for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    try {
                        to.put(key, from.get(key));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

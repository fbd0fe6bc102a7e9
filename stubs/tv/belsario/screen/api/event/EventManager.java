/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.screen.api.event;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import tv.belsario.screen.api.messages.CustomEvent;
import tv.belsario.utils.Logger;

public class EventManager {
    private static final String TAG = "BelsarioEventManager";
    private final Map<String, Set<BelsarioEventHandler>> handlers = new LinkedHashMap<>();

    public synchronized void registerForEvent(String eventName, BelsarioEventHandler handler) {
        handlers.computeIfAbsent(eventName, k -> new LinkedHashSet<>()).add(handler);
    }

    /** What goes to the connected sender: written through the Logger as "name json". */
    public void sendEventWithName(String eventName, JSONObject data) {
        Logger.i(TAG, eventName + " " + data);
    }

    /** The sender's connection: hands a received event to the handlers registered for its type. */
    public void onEventReceived(CustomEvent event) {
        Set<BelsarioEventHandler> registered;
        synchronized (this) {
            registered = new LinkedHashSet<>(handlers.getOrDefault(event.getEventType(), new LinkedHashSet<>()));
        }
        for (BelsarioEventHandler handler : registered) {
            handler.onEvent(event);
        }
    }
}

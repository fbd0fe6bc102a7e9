/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.screen.api.messages;

import org.json.JSONObject;

public class CustomEvent {
    private final String eventType;
    private final JSONObject eventData;
    private final SenderInfo senderInfo;

    public CustomEvent(String eventType, JSONObject eventData, SenderInfo senderInfo) {
        this.eventType = eventType;
        this.eventData = eventData;
        this.senderInfo = senderInfo;
    }

    public String getEventType() {
        return eventType;
    }

    public JSONObject getEventData() {
        return eventData;
    }

    /** May be null. */
    public SenderInfo getSenderInfo() {
        return senderInfo;
    }

    @Override
    public String toString() {
        return "CustomEvent{" + eventType + " " + eventData + " from " + senderInfo + "}";
    }
}

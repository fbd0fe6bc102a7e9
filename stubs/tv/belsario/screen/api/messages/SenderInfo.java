/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.screen.api.messages;

public class SenderInfo {
    private final String friendlyName;
    private final String deviceId;
    private final String deviceType;
    private final String sessionId;

    public SenderInfo(String friendlyName, String deviceId, String deviceType, String sessionId) {
        this.friendlyName = friendlyName;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.sessionId = sessionId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return friendlyName + " (" + deviceType + ", " + deviceId + ", session " + sessionId + ")";
    }
}

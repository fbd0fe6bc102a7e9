/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.screen.api.event;

import tv.belsario.screen.api.messages.CustomEvent;

public interface BelsarioEventHandler {
    void onEvent(CustomEvent event);
}

/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.screen.api;

import tv.belsario.screen.api.event.EventManager;

public final class Belsario {
    private static final Belsario INSTANCE = new Belsario();
    private final EventManager eventManager = new EventManager();

    public static Belsario getInstance() {
        return INSTANCE;
    }

    public EventManager getEventManager() {
        return eventManager;
    }
}

/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.utils.appstatemonitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks the activity resumed now through the lifecycle callbacks of the Application it is started with. */
public final class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    private Application application;
    private Activity visibleActivity;

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    /** Called by the host with its Application. */
    public synchronized void start(Application app) {
        if (application != null) application.unregisterActivityLifecycleCallbacks(this);
        application = app;
        visibleActivity = null;
        app.registerActivityLifecycleCallbacks(this);
    }

    /** The activity resumed now, null when none. */
    public synchronized Activity getVisibleActivity() {
        return visibleActivity;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        visibleActivity = activity;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (visibleActivity == activity) visibleActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

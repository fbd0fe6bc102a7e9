/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runs action() and passes on its first answer only; with none within the timeout, a timeout error. */
public abstract class Command<T> {
    private int timeoutMs;

    public abstract void action(ICommandCallback<T> callback);

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void execute(final ICommandCallback<T> callback) {
        final AtomicBoolean answered = new AtomicBoolean();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeout = () -> {
            if (answered.compareAndSet(false, true)) {
                callback.onFailure(BelsarioError.newError("TIMEOUT", "no answer within " + timeoutMs + " ms"));
            }
        };
        handler.postDelayed(timeout, timeoutMs);
        action(new ICommandCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (answered.compareAndSet(false, true)) {
                    handler.removeCallbacks(timeout);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(BelsarioError error) {
                if (answered.compareAndSet(false, true)) {
                    handler.removeCallbacks(timeout);
                    callback.onFailure(error);
                }
            }
        });
    }
}

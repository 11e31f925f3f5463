/*
 * Every caller of getInstance gets the same lazily created dispatcher, so all dispatched tasks
 * share one executor thread and run in the order they were submitted.
 */
package app.text;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another on a background thread. */
public final class EventDispatcher {

    private static EventDispatcher instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized EventDispatcher getInstance() {
        // Because getInstance is synchronized, two simultaneous first calls cannot create two
        // instances with separate executors.
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void dispatch(Runnable task) {
        executor.execute(task);
    }
}

/*
 * Keeps a map from names to lists, presized by the constructor's capacity, and a first-in,
 * first-out queue of session tokens that getToken drains one at a time. The static deliver hands
 * one fragment to each listener in list order.
 */
package app.text;

import androidx.fragment.app.u_2;

import events.SessionToken;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.function.Consumer;

public final class ClientFactory {
    public final HashMap<String, LinkedList> registry;
    public final LinkedList<SessionToken> tokens = new LinkedList<>();

    public ClientFactory(int capacity) {
        this.registry = new HashMap<>(capacity);
    }

    public static void deliver(LinkedList<Consumer<u_2>> listeners, u_2 fragment) {
        // A listener that throws ends the loop, so the listeners after it never receive the
        // fragment.
        for (Consumer<u_2> listener : listeners) {
            listener.accept(fragment);
        }
    }

    // Returns the next pending token, or null when none is queued.
    public SessionToken getToken() {
        return tokens.poll();
    }
}

/*
 * Marks an entry as finished; passing a null entry throws NullPointerException.
 */
package session;

public class SessionStore {

    public void finish(SessionEntry entry) {
        entry.finished = true;
    }
}

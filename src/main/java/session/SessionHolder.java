/*
 * Links to a parent holder, an untyped store, and active entries keyed by integer id.
 */
package session;

import java.util.HashMap;
import java.util.Map;

public class SessionHolder {
    public SessionHolder parent;
    public Object store;
    public final Map<Integer, SessionEntry> active = new HashMap<>();
}

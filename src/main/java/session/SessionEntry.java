/*
 * A mutable record of an integer id and whether the entry is finished.
 */
package session;

public class SessionEntry {
    public int id;
    public boolean finished;
}

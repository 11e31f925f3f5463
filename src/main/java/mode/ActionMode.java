/*
 * Records only whether finish has been called; calling it again changes nothing.
 */
package mode;

public class ActionMode {
    public boolean finished;

    public void finish() {
        finished = true;
    }
}

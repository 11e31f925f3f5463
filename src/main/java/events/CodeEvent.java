/*
 * An immutable event carrying one integer code, as received by EventBus subscribers in the tests.
 */
package events;

public final class CodeEvent {

    public final int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}

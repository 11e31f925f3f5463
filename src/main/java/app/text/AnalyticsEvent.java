/*
 * Holds an integer code fixed at construction and a label that callers may set or replace at any
 * time.
 */
package app.text;

public final class AnalyticsEvent {

    public final int code;
    public String label;

    public AnalyticsEvent(int code) {
        this.code = code;
    }
}

/*
 * An immutable holder for a single text result.
 */
package result;

public final class ScanResult {

    public final String text;

    public ScanResult(String text) {
        this.text = text;
    }
}

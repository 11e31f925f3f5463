package app.startup;

/** Second step of the app's hidden strings; it decodes nothing and hands its argument back. */
public final class StringCipher {

    /**
     * The same reference is handed back, so null gives null.
     */
    public static String decodeValue(String value) {
        return value;
    }
}

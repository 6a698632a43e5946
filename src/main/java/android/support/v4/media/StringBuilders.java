package android.support.v4.media;

/**
 * Starts a StringBuilder from a string for further appends.
 */
public class StringBuilders {
    /** A builder that starts with the given text. */
    public static StringBuilder startingWith(String str) {
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        return builder;
    }
}

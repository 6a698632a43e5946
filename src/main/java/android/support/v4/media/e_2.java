package android.support.v4.media;

public class e_2 {
    /** A builder that starts with the given text. */
    public static StringBuilder c(String str) {
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        return builder;
    }
}

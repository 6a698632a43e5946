package templates;

import org.json.JSONException;

/**
 * The template lists are stored encoded; this build carries no decoder for them, so every text is
 * refused and the loader ends with an empty list.
 */
public final class TextUtil {
    /**
     * Always throws, whatever the input, null included.
     */
    public static String decode(String text) throws JSONException {
        throw new JSONException("Template data cannot be decoded");
    }
}

/*
 * Case-aware substring search and small string helpers built on Kotlin runtime checks. indexOf
 * sends case-sensitive String searches to String.indexOf and all other cases to
 * indexOfCharSequence. indexOfCharSequence walks an inclusive index progression forward or
 * backward and tests each index, by regionMatches when both values are Strings and char by char
 * otherwise. lastIndex gives the backward bound, and substringAfterLast uses it to cut after the
 * final dot.
 */
package common;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;


public class StringsUtil extends BaseStrings {

    /**
     * Example: indexOf("BaNana", "na", 0, true) skips String.indexOf, tries index 0 ("Ba") and
     * index 1 ("aN"), then matches "Na" at 2 and returns 2.
     */
    public static final int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase) {
        return !ignoreCase && text instanceof String ? ((String) text).indexOf(other, startIndex)
                : indexOfCharSequence(text, other, startIndex, text.length(), ignoreCase, false);
    }

    // Searches forward from startIndex, or backward when last is set
    public final static int indexOfCharSequence(CharSequence text, CharSequence other, int startIndex, int endIndex, boolean ignoreCase, boolean last) {
        boolean matches;
        IntProgression progression;
        // Forward mode clamps startIndex up to 0 and endIndex down to the length. The range is
        // inclusive, so index == length is tried too, and an empty other matches there.
        if (!last) {
            if (startIndex < 0) {
                startIndex = 0;
            }
            int length = text.length();
            if (endIndex > length) {
                endIndex = length;
            }
            progression = new IntRange(startIndex, endIndex);
        } else {
            int lastIndex = lastIndex(text);
            if (startIndex > lastIndex) {
                startIndex = lastIndex;
            }
            if (endIndex < 0) {
                endIndex = 0;
            }
            progression = IntProgression.Companion.fromClosedRange(startIndex, endIndex, -1);
        }
        if ((text instanceof String) && (other instanceof String)) {
            int index = progression.getFirst();
            int end = progression.getLast();
            int step = progression.getStep();
            // An empty progression skips the loop and yields -1.
            if (step > 0 && index <= end || step < 0 && end <= index) {
                while (true) {
                    String otherString = (String) other;
                    String textString = (String) text;
                    int otherLength = other.length();
                    Intrinsics.checkNotNullParameter(otherString, "<this>");
                    if (!ignoreCase ? otherString.regionMatches(0, textString, index, otherLength) : otherString.regionMatches(ignoreCase, 0, textString, index, otherLength)) {
                        return index;
                    }
                    if (index == end) {
                        break;
                    }
                    index += step;
                }
            }
        } else {
            int index = progression.getFirst();
            int end = progression.getLast();
            int step = progression.getStep();
            if (step > 0 && index <= end || step < 0 && end <= index) {
                while (true) {
                    CharSequence charSequence = other;
                    int otherLength = charSequence.length();
                    // Indexes where other would run past the end of the text fail at once. With
                    // text length 5 and other length 2, index 4 gives 4 > 3 and no match.
                    if (index < 0 || charSequence.length() - otherLength < 0 || index > text.length() - otherLength) {
                        matches = false;
                    } else {
                        int offset = 0;
                        while (true) {
                            if (offset >= otherLength) {
                                matches = true;
                                break;
                            }
                            if (!CharsKt.equals(charSequence.charAt(0 + offset), text.charAt(index + offset), ignoreCase)) {
                                matches = false;
                                break;
                            }
                            offset++;
                        }
                    }
                    if (matches) {
                        return index;
                    }
                    if (index == end) {
                        break;
                    }
                    index += step;
                }
            }
        }
        return -1;
    }

    /**
     * Compares the first length chars of text with other from otherOffset; out-of-range offsets
     * give false instead of an exception.
     */
    public final static boolean regionMatchesImpl(String text, String other, int otherOffset, int length, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        return !ignoreCase ? text.regionMatches(0, other, otherOffset, length) : text.regionMatches(ignoreCase, 0, other, otherOffset, length);
    }

    /**
     * Gives -1 for an empty sequence.
     */
    public final static int lastIndex(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        return charSequence.length() - 1;
    }

    // Returns the part after the last '.', or the whole string when there is none
    public static String substringAfterLast(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        String result = text;
        Intrinsics.checkNotNullParameter(result, "missingDelimiterValue");
        // Searching back from lastIndex covers the whole string. For "clip.final.mp4" the last dot
        // is at 10, giving "mp4", and a trailing dot gives an empty string.
        int lastIndexOf = text.lastIndexOf('.', lastIndex(text));
        if (lastIndexOf != -1) {
            result = text.substring(lastIndexOf + 1, text.length());
            Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String…ing(startIndex, endIndex)");
        }
        return result;
    }

}

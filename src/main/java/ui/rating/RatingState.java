package ui.rating;

/**
 * The star rating last chosen in the rating dialog, 1 to 5, or 0 for none.
 */
public final class RatingState {
    /**
     * Static and not saved, so it returns to 0 when the process restarts.
     */
    public static int rating;
}

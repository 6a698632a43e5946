package app.ads;

/**
 * Told when a full-screen ad is closed.
 */
public interface AdCloseListener {
    /**
     * Called after the full-screen ad has been dismissed.
     */
    void onAdClosed();
}

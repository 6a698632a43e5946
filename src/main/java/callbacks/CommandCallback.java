package callbacks;

/**
 * The outcome of an FFmpeg command.
 */
public interface CommandCallback {
    void onSuccess();

    void onFailure();

    /**
     * Progress is given as time, not as a fraction of the work.
     */
    void onProgress(float cpuTime);
}

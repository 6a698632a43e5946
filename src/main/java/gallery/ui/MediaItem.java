package gallery.ui;

/**
 * Plain holder of a titled file path with a timestamp.
 */
public final class MediaItem {
    public long timestamp;
    public String title;
    public String path;


}

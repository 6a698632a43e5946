package gallery.ui;

/**
 * Plain holder of a titled file path with a timestamp, a display name and a duration in ms.
 */
public final class MediaItem {
    public long timestamp;
    public String title;
    public String path;
    public String displayName;
    public long duration;


}

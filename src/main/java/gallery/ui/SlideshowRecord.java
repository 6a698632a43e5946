/*
 * Serializable record of a slideshow's name, path, and creation and modification times.
 */
package gallery.ui;

import java.io.Serializable;

public final class SlideshowRecord implements Serializable {
    public long  createdTime, modifiedTime;

    public String name;
    public String path;
}

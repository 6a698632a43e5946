package templates;

/**
 * One template of a category list, as the template loader reads it.
 */
public final class TemplateItem {
    public int id;
    public boolean isPro;
    public String category;
    public String pictureId;
    /**
     * A row tap previews videoTiny. videoMedium is the larger variant, with its own size fields
     * below.
     */
    public String videoTiny;
    public String videoMedium;
    public int videoWidthMedium;
    public int videoHeightMedium;
    public int videoSizeMedium;
}

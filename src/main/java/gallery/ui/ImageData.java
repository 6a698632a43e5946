/*
 * Mutable record of one image's path, its folder name and how many times it has been added to the
 * selection. Its toString falls back to Object's form when the path is null or empty.
 */
package gallery.ui;

import android.text.TextUtils;

public final class ImageData {
    public String folderName;

    public int imageCount = 0;
    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public final String toString() {
        if (TextUtils.isEmpty(this.imagePath)) {
            return super.toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ImageData { imagePath=");
        sb.append(this.imagePath);
        sb.append(",folderName=");
        sb.append(this.folderName);
        sb.append(",imageCount=");
        sb.append(this.imageCount);
        sb.append(" }");
        return sb.toString();
    }
}

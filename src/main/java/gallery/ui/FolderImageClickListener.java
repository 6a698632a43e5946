/*
 * Adds a tapped folder image to the shared selection after two guards: an image whose thumbnail
 * has no drawable is refused, and a selection holding exactly one image blocks the add. On success
 * it raises the image's count, refreshes just that cell and fires the optional changeListener.
 */
package gallery.ui;

import android.view.View;
import android.widget.Toast;

public final class FolderImageClickListener implements View.OnClickListener {
    public final FolderImageAdapter adapter;
    public final FolderImageAdapter.FolderImageHolder holder;
    public final ImageData image;
    public final int position;

    public FolderImageClickListener(FolderImageAdapter adapter, FolderImageAdapter.FolderImageHolder holder, ImageData image, int i) {
        this.adapter = adapter;
        this.holder = holder;
        this.image = image;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A missing drawable means the image could not be loaded
        if (this.holder.thumbnail.getDrawable() == null) {
            Toast.makeText(this.adapter.appData, "Image currpted or not support.", Toast.LENGTH_LONG).show();
            return;
        }
        FolderImageAdapter adapter = this.adapter;
        // Only a size of exactly 1 blocks; an empty selection lets the image in.
        if (adapter.appData.selectedImages.size() == 1) {
            Toast.makeText(adapter.appData, "Only One Photo Allow!", Toast.LENGTH_LONG).show();
            return;
        }
        ImageData image = this.image;
        // An image at count 0 becomes 1, and its cell is rebound with the new value.
        image.imageCount = image.imageCount + 1;
        adapter.appData.selectedImages.add(image);
        adapter.notifyItemChanged(this.position);
        ChangeListener changeListener = this.adapter.changeListener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }
}

/*
 * Removes a selected image by the position it had at bind time, first capping appData.maxCount
 * when the activity came from the preview. It then fires the optional changeListener and warns
 * when the remaining count is at or below the preview minimum. Finally it rebinds the whole grid
 * so positions and remove-button visibility are recomputed.
 */
package gallery.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

public final class RemoveImageClickListener implements View.OnClickListener {
    public final PhotoSelectionAdapter adapter;
    public final ImageData image;
    public final int position;

    public RemoveImageClickListener(PhotoSelectionAdapter adapter, ImageData image, int i) {
        this.adapter = adapter;
        this.image = image;
        this.position = i;
    }

    @SuppressLint("ShowToast")
    @Override
    public final void onClick(View view) {
        PhotoSelectionAdapter adapter = this.adapter;
        adapter.appData.selectedImages.indexOf(this.image);
        if (adapter.activity.fromPreview) {
            GlobalAppData globalAppData = adapter.appData;
            // Position 5 with maxCount 10 gives min(10, 4) = 4; position 0 gives 0, as max keeps
            // the cap from going negative.
            globalAppData.maxCount = Math.min(globalAppData.maxCount, Math.max(0, this.position - 1));
        }

        adapter.appData.removeSelected(this.position);
        ChangeListener changeListener = this.adapter.changeListener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
        if (this.adapter.isBelowMinimum()) {
            Toast.makeText(this.adapter.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
        }
        this.adapter.notifyDataSetChanged();
    }
}

/*
 * Grid of the shared selected images from GlobalAppData, each with a thumbnail and a remove button
 * wired to RemoveImageClickListener. Unless showAll is set, the list is padded with invisible
 * placeholder cells after the real images. When the activity was opened from the preview and three
 * or fewer images remain, every remove button is hidden, since isBelowMinimum depends only on the
 * count and that flag.
 */
package gallery.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.PhotoSelectionActivity;

import java.util.ArrayList;

public final class PhotoSelectionAdapter extends RecyclerView.Adapter {
    public PhotoSelectionActivity activity;
    public GlobalAppData appData;
    public ChangeListener<Object> changeListener;
    public RequestManager glide;
    public LayoutInflater inflater;
    /**
     * showAll switches off the placeholder padding in both the count and the view type.
     */
    public boolean showAll = false;

    // Unless everything is shown, 20 empty placeholder slots follow the selected images
    @Override
    public final int getItemCount() {
        ArrayList<ImageData> list = this.appData.selectedImages;
        // Example: 3 selected with showAll false gives 23 items, with positions 0 to 2 real and 3
        // to 22 placeholders.
        return this.showAll ? list.size() : list.size() + 20;
    }

    // 1 marks a placeholder slot, 0 a selected image
    @Override
    public final int getItemViewType(int i) {
        return (this.showAll || i < this.appData.selectedImages.size()) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SelectedImageHolder selectedImageHolder = (SelectedImageHolder) holder;
        if (getItemViewType(i) == 1) {
            // INVISIBLE rather than GONE keeps the placeholder's grid space.
            selectedImageHolder.itemView.setVisibility(View.INVISIBLE);
            return;
        }

        selectedImageHolder.itemView.setVisibility(View.VISIBLE);
        ArrayList<ImageData> list = this.appData.selectedImages;
        // Falls back to an empty ImageData, which has no path, when i lies past the list.
        ImageData imageData = list.size() <= i ? new ImageData() : list.get(i);

        this.glide.load(imageData.imagePath).into(selectedImageHolder.thumbnail);
        // With fromPreview set, 3 selected hides the button and 4 shows it.
        if (isBelowMinimum()) {
            selectedImageHolder.removeButton.setVisibility(View.GONE);
        } else {
            selectedImageHolder.removeButton.setVisibility(View.VISIBLE);
        }
        // The listener keeps the position from this bind, so the removal index is only current
        // until the next rebind.
        selectedImageHolder.removeButton.setOnClickListener(new RemoveImageClickListener(this, imageData, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.grid_selected_item, viewGroup, false);
        SelectedImageHolder selectedImageHolder = new SelectedImageHolder(inflate);
        if (getItemViewType(i) == 1) {
            inflate.setVisibility(View.INVISIBLE);
        } else {
            inflate.setVisibility(View.VISIBLE);
        }
        return selectedImageHolder;
    }

    public final class SelectedImageHolder extends RecyclerView.ViewHolder {
        public View clickArea, itemView;
        public ImageView removeButton;
        public ImageView thumbnail;

        public SelectedImageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.thumbnail = (ImageView) itemView.findViewById(R.id.img_thumb);
            this.removeButton = (ImageView) itemView.findViewById(R.id.img_remove_pic);
            this.clickArea = itemView.findViewById(R.id.viewclikers);
        }
    }

    public PhotoSelectionAdapter(PhotoSelectionActivity photoSelectionActivity) {
        this.activity = photoSelectionActivity;
        this.appData = GlobalAppData.sInstance;
        this.inflater = LayoutInflater.from(this.activity);
        this.glide = Glide.with(this.activity);
    }


    // Coming from the preview, at least three images must stay selected
    public final boolean isBelowMinimum() {
        PhotoSelectionActivity photoSelectionActivity = this.activity;
        // Size 3 with fromPreview gives true; size 3 without it gives false.
        return this.appData.selectedImages.size() <= 3 && photoSelectionActivity.fromPreview;
    }
}

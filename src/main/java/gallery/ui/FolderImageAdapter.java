/*
 * Lists the images of the current folder from the static PhotoSelectionActivity.currentImages list
 * and loads each path into a thumbnail with Glide. The count label of each cell is filled with the
 * image's selection count but kept hidden. Each bind attaches a FolderImageClickListener carrying
 * the holder, image and position. That listener adds the image to the shared selection and asks
 * for the cell to be rebound.
 */
package gallery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.PhotoSelectionActivity;

public final class FolderImageAdapter extends RecyclerView.Adapter {
    public GlobalAppData appData = GlobalAppData.sInstance;
    public ChangeListener<Object> changeListener;
    public RequestManager glide;
    public LayoutInflater inflater;

    public final class FolderImageHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public TextView countText;
        public ImageView thumbnail;
        public View itemView;

        public FolderImageHolder(View view) {
            super(view);
            this.itemView = view;
            this.thumbnail = (ImageView) view.findViewById(R.id.img_folders_main);
            this.countText = (TextView) view.findViewById(R.id.folders_txt_main);
            this.clickArea = view.findViewById(R.id.viewclikers);
        }
    }


    @Override
    public final int getItemCount() {
        // The count follows the static list directly, so whoever replaces its contents must notify
        // this adapter for the grid to match.
        return PhotoSelectionActivity.currentImages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        FolderImageHolder folderImageHolder = (FolderImageHolder) holder;

        ImageData imageData = (ImageData) PhotoSelectionActivity.currentImages.get(i);

        // The label is hidden on every bind, yet its text is still kept current.
        folderImageHolder.countText.setVisibility(View.GONE);
        folderImageHolder.countText.setSelected(true);

        TextView textView = folderImageHolder.countText;
        int count = imageData.imageCount;
        // A count of 0 shows no text; a count of 2 shows "2".
        textView.setText(count == 0 ? "" : String.valueOf(count));
        this.glide.load(imageData.imagePath).into(folderImageHolder.thumbnail);
        folderImageHolder.clickArea.setOnClickListener(new FolderImageClickListener(this, folderImageHolder, imageData, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FolderImageHolder(this.inflater.inflate(R.layout.items_by_folder, viewGroup, false));
    }

    public FolderImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.glide = Glide.with(context);
    }
}

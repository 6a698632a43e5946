/*
 * Shows one row per image folder, keyed by the bucket ids from the shared GlobalAppData album map
 * and sorted case-insensitively by the folder name of each bucket's first image. The constructor
 * sorts the keys and makes the first one the default selection in appData.firstBucketId. Each bind
 * shows that bucket's first image as the cover and ticks the checkbox only for the selected key. A
 * FolderClickListener created per bind writes a new firstBucketId, fires changeListener and
 * rebinds every row, so one box stays ticked.
 */
package gallery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class FolderAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public ChangeListener<Object> changeListener;
    public RequestManager glide;
    /**
     * Declared before folderNames because field initializers run in order and the next one reads
     * appData.
     */
    public GlobalAppData appData = GlobalAppData.sInstance;

    /**
     * A copy of the keys taken at construction; later changes to the album map are not seen here.
     */
    public ArrayList<String> folderNames = new ArrayList<>(this.appData.albumImages.keySet());

    public final class FolderNameComparator implements Comparator<String> {
        @Override // java.util.Comparator
        public final int compare(String first, String second) {
            // The keys are bucket ids; the folders are ordered by the names they show.
            return folderName(first).compareToIgnoreCase(folderName(second));
        }
    }

    /**
     * Expects each bucket to hold at least one image, since the name comes from its first entry.
     */
    public final String folderName(String bucketId) {
        return ((ImageData) this.appData.getImagesForBucket(bucketId).get(0)).folderName;
    }

    @Override
    public final int getItemCount() {
        return this.folderNames.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;

        String folderName = this.folderNames.get(i);
        // The first image of the folder serves as its cover
        ImageData image = (ImageData) this.appData.getImagesForBucket(folderName).get(0);

        viewHolder.folderTitle.setSelected(true);
        viewHolder.folderTitle.setText(image.folderName);

        this.glide.load(image.imagePath).into(viewHolder.folderImage);
        CheckBox checkBox = viewHolder.checkBox;
        // Compared by key, so the checkbox follows appData.firstBucketId as it stood when this row
        // was last bound.
        String firstBucketId = this.appData.firstBucketId;

        boolean equals = folderName.equals(firstBucketId);

        checkBox.setChecked(equals);

        viewHolder.clickArea.setOnClickListener(new FolderClickListener(this, folderName, image));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new FolderViewHolder(this.inflater.inflate(R.layout.items, parent, false));
    }

    public FolderAdapter(Context context) {
        this.glide = Glide.with(context);
        // Sorting must happen before picking index 0, so the default choice is the alphabetically
        // first folder; with no albums the choice is left as it is.
        Collections.sort(this.folderNames, new FolderNameComparator());

        // Select the first folder in alphabetical order
        ArrayList<String> folderNames = this.folderNames;
        if (!folderNames.isEmpty()) {
            String firstBucketId = folderNames.get(0);
            this.appData.firstBucketId = firstBucketId;
        }
        // The inflater must be set before the first onCreateViewHolder call, which uses it.
        this.inflater = LayoutInflater.from(context);
    }

    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView folderImage;
        public TextView folderTitle;
        public View clickArea, itemView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.checkBox = (CheckBox) itemView.findViewById(R.id.folder_checkbox_select);
            this.folderImage = (ImageView) itemView.findViewById(R.id.img_folders_main);
            this.folderTitle = (TextView) itemView.findViewById(R.id.folders_txt_main);
            this.clickArea = itemView.findViewById(R.id.viewclikers);
        }
    }
}

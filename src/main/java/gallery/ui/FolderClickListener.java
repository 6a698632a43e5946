/*
 * Click handler for a folder row that makes its bucket the selected one, tells the optional
 * changeListener, then rebinds the whole folder list so the old checkbox clears.
 */
package gallery.ui;

import android.view.View;

public final class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final String folderName;
    public final ImageData image;

    public FolderClickListener(FolderAdapter adapter, String folderName, ImageData image) {
        this.adapter = adapter;
        this.folderName = folderName;
        this.image = image;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.appData.firstBucketId = this.folderName;
        FolderAdapter adapter = this.adapter;
        ChangeListener changeListener = adapter.changeListener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
        // A full rebind is needed because the previously ticked row also changes.
        adapter.notifyDataSetChanged();
    }
}

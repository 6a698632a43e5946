/*
 * On a click, moves the newest snapshot from redoStack to undoStack and redraws the canvas with
 * it, then refreshes the mask for the current mode and updates the undo and redo buttons.
 */
package lanmero.controls;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

public final class RedoClickListener implements View.OnClickListener {
    public final CutCutActivity activity;

    public RedoClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Log.d("redo: ", "clicked");
        if (this.activity.redoStack.size() > 0) {
            // The canvas is cleared first because drawBitmap blends over what is there; otherwise
            // old strokes would show through transparent parts of the snapshot.
            this.activity.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Bitmap bitmap = this.activity.redoStack.pop();
            this.activity.undoStack.push(bitmap);

            this.activity.drawCanvas.drawBitmap(bitmap, 0, 0, null);
        }

        // This refresh runs even when the redo stack was empty: patternMode (set by restore)
        // refills masked pixels, and any other mode clears them.
        if (this.activity.mode == this.activity.patternMode) {
            this.activity.fillMaskedPixels();
        } else {
            this.activity.clearMaskedPixels();
        }

        this.activity.updateUndoRedoButtons();
    }
}

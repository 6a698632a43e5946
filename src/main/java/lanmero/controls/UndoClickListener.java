/*
 * On a click, moves the newest snapshot from undoStack to redoStack and redraws the canvas with
 * the snapshot now on top, or with originalBitmap once no snapshots remain; then it refreshes the
 * mask for the mode and updates the buttons.
 */
package lanmero.controls;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

public final class UndoClickListener implements View.OnClickListener {
    public UndoClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    public final CutCutActivity activity;

    @Override
    public final void onClick(View view) {
        if (this.activity.undoStack.size() > 0) {
            this.activity.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.activity.redoStack.push(this.activity.undoStack.pop());
            // Example: with snapshots A then B, one undo moves B to redo and draws A; a second
            // moves A and draws originalBitmap.
            if(this.activity.undoStack.empty()){
                this.activity.drawCanvas.drawBitmap(this.activity.originalBitmap, 0, 0, null);
            }else{
            this.activity.drawCanvas.drawBitmap(this.activity.undoStack.peek(), 0, 0, null);}
        }

        // As in redo, this runs even when nothing was undone.
        if (this.activity.mode == this.activity.patternMode) {
            this.activity.fillMaskedPixels();
        } else {
            this.activity.clearMaskedPixels();
        }

        this.activity.updateUndoRedoButtons();
    }
}

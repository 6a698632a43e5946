/*
 * Runs when segmentation fails: the decoded bitmap is copied into a mutable maskBitmap, the
 * analyzer is stopped, and the editor opens in erase mode with originalBitmap left as decoded.
 */
package lanmero.controls;

import android.graphics.Bitmap;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;
import com.huawei.hmf.tasks.OnFailureListener;

import java.io.IOException;

public final class SegmentationFailureCallback implements OnFailureListener {
    public SegmentationFailureCallback(CutCutActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public final CutCutActivity activity;
    public final Bitmap bitmap;

    @Override
    public final void onFailure(Exception error) {
        this.activity.maskBitmap = this.bitmap.copy(this.bitmap.getConfig(), true);
        if (this.activity.segmentationAnalyzer != null) {
            try {
                // An IOException from stop is ignored, so editor setup still runs.
                this.activity.segmentationAnalyzer.stop();
            } catch (IOException e) {
            }
        }
        this.activity.initEditor();
        CutCutActivity.enterEraseMode(this.activity);
    }
}

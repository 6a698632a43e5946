/*
 * Runs when segmentation succeeds: a returned foreground bitmap replaces originalBitmap, then the
 * steps match the failure path by copying the decoded bitmap into maskBitmap, stopping the
 * analyzer and opening the editor in erase mode.
 */
package lanmero.controls;

import android.graphics.Bitmap;

import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.io.IOException;

public final class SegmentationSuccessCallback implements OnSuccessListener {
    public SegmentationSuccessCallback(CutCutActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public final CutCutActivity activity;
    public final Bitmap bitmap;

    @Override
    public final void onSuccess(Object result) {
        MLImageSegmentation segmentation = (MLImageSegmentation) result;
        // A null result or a null foreground leaves originalBitmap as decoded, and the editor
        // still opens.
        if (segmentation != null) {
            Bitmap foreground = segmentation.getForeground();
            if (foreground != null) {
                this.activity.originalBitmap = foreground;
            }
        }

        // maskBitmap is copied from the decoded bitmap passed in, not from the foreground; the
        // copy is mutable so it can be edited.
        this.activity.maskBitmap = this.bitmap.copy(this.bitmap.getConfig(), true);
        if (this.activity.segmentationAnalyzer != null) {
            try {
                this.activity.segmentationAnalyzer.stop();
            } catch (IOException e) {
            }
        }
        this.activity.initEditor();
        CutCutActivity.enterEraseMode(this.activity);
    }
}

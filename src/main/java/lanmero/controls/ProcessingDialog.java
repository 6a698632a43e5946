/*
 * Title-less dialog showing the processsing_dialog layout; because it cannot be cancelled by back
 * or by touching outside, the code that shows it must dismiss it.
 */
package lanmero.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.renvomex.videobackgroundchanger.slideshow.R;

public final class ProcessingDialog extends Dialog {
    public ProcessingDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.processsing_dialog);
        this.setCancelable(false);
    }

}

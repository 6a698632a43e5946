// Stand-in for AndroidX Fragment's DialogFragment: a dialog whose content comes from onCreateView.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment {
    private Dialog dialog;
    private FragmentManager manager;
    private String tag;
    private boolean cancelable = true;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Shows the dialog at once, so getDialog() is set as soon as show returns; AndroidX commits a
     * fragment transaction and creates the dialog only when that transaction runs.
     */
    public void show(FragmentManager manager, String tag) {
        this.manager = manager;
        this.tag = tag;
        manager.fragments.put(tag, this);
        dialog = new Dialog(manager.activity);
        View view = onCreateView(LayoutInflater.from(manager.activity), null, null);
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Dialog getDialog() {
        return dialog;
    }



    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (manager != null) {
            manager.fragments.remove(tag);
        }
    }
}

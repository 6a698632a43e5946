package app.accessibility;

import android.view.View;

/**
 * An accessibility action performed on a view; true when it was carried out.
 */
public interface ViewCommand {
    /**
     * Return false when the action could not be done on this view.
     */
    boolean perform(View view);
}

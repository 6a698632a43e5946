/*
 * Callback that adapters and click listeners fire after the shared selection changes.
 */
package gallery.ui;

public interface ChangeListener<T> {
    void onChanged();
}

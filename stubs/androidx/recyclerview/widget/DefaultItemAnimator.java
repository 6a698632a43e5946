// Stand-in for AndroidX RecyclerView's DefaultItemAnimator: items change without animation.
package androidx.recyclerview.widget;

/**
 * Animates nothing; AndroidX animates item adds, removals, moves and changes.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}

package app.view;

/**
 * A running animation of a view, as kept in ViewSupport.animationMap.
 */
public final class ViewAnimation {
}

/*
 * Animation callback tied to a VerticalSlidingPanel and one view. Starting makes the view visible;
 * ending asks the panel for a new layout and clears its currentAnimation field, so the panel no
 * longer holds the finished animation.
 */
package gallery.ui;

import android.view.View;
import android.view.animation.Animation;

import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.VerticalSlidingPanel;

public final class PanelAnimationListener implements Animation.AnimationListener {
    public final VerticalSlidingPanel panel;
    public final View view;

    public PanelAnimationListener(VerticalSlidingPanel verticalSlidingPanel, View view) {
        this.panel = verticalSlidingPanel;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.panel.requestLayout();
        this.panel.currentAnimation = null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.view.setVisibility(View.VISIBLE);
    }

}

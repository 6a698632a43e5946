/*
 * Keeps an open or closed flag for the layout's last child and animates that child on each change.
 * A click on the drag view toggles the flag only after setEnableDragViewTouchEvents(true); expand
 * and collapse can also be called directly, and each tells the listener right after starting the
 * animation. onPanelAnchored and onPanelShown are not called from this class.
 */
package com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import gallery.ui.PanelAnimationListener;

/**
 * A vertical layout whose last child is a panel that slides open over the content: a tap on the
 * drag view expands or collapses it, and the listener hears each change.
 */
public class VerticalSlidingPanel extends LinearLayout {
    public Animation currentAnimation;
    public View dragView;
    /**
     * False by default, so clicks on the drag view do nothing until enabled.
     */
    public boolean dragViewTouchEvents;
    public boolean expanded;
    public PanelSlideListener panelSlideListener;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public interface PanelSlideListener {
        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setDragView(View view) {
        dragView = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dragViewTouchEvents) {
                    return;
                }
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    public View getPanel() {
        // The panel is whichever child is last; with no children this asks for index -1, for which
        // ViewGroup returns null, and slide checks for that.
        return getChildAt(getChildCount() - 1);
    }

    public void expand() {
        expanded = true;
        // Expanding starts the panel half the layout's height below its place and moves it up;
        // collapsing starts it half the height above. In an 800 px layout the panel slides from
        // +400 to 0, or from -400 to 0.
        slide(getHeight() / 2f);
        if (panelSlideListener != null) {
            panelSlideListener.onPanelExpanded(getPanel());
        }
    }

    public void collapse() {
        expanded = false;
        slide(-getHeight() / 2f);
        if (panelSlideListener != null) {
            panelSlideListener.onPanelCollapsed(getPanel());
        }
    }

    private void slide(float fromY) {
        View panel = getPanel();
        if (panel == null) {
            return;
        }
        // The 250 ms animation ends at the panel's laid-out position and leaves its layout
        // unchanged; the animation listener is given this layout and the panel.
        currentAnimation = new TranslateAnimation(0, 0, fromY, 0);
        currentAnimation.setDuration(250);
        currentAnimation.setAnimationListener(new PanelAnimationListener(this, panel));
        panel.startAnimation(currentAnimation);
    }
}

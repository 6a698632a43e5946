// Stand-in for Material's BottomSheetBehavior: hides and shows its sheet by state.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private View sheet;
    private boolean hideable;
    private int state = STATE_COLLAPSED;

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToView(View child) {
        sheet = child;
        apply();
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setState(int state) {
        if (state == STATE_HIDDEN && !hideable) {
            return;
        }
        this.state = state;
        apply();
    }

    public int getState() {
        return state;
    }

    private void apply() {
        if (sheet != null) {
            // Expanded and collapsed look the same here and hiding happens at once, where
            // Material's sheet slides to a position set by its state.
            sheet.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        }
    }
}

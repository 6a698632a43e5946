// Stand-in for AndroidX CoordinatorLayout: a FrameLayout whose children's layout params carry the
// behaviour named by app:layout_behavior; a child with a behaviour sits at the bottom.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof LayoutParams && ((LayoutParams) params).behavior != null) {
            ((LayoutParams) params).behavior.onAttachedToView(child);
        }
    }

    public static abstract class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        /**
         * AndroidX Behavior has no such callback. This stub calls it once for each child with a
         * behavior, as the child is added.
         */
        public void onAttachedToView(View child) {
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior<?> behavior;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                    behavior = createBehavior(context, attrs, attrs.getAttributeValue(i));
                    gravity = Gravity.BOTTOM;
                }
            }
        }

        static Behavior<?> createBehavior(Context context, AttributeSet attrs, String name) {
            try {
                // The behavior class is loaded by the exact name given, whereas AndroidX also
                // resolves names starting with a dot against the app package.
                return (Behavior<?>) Class.forName(name).getConstructor(Context.class, AttributeSet.class)
                        .newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
            }
        }

        public Behavior<?> getBehavior() {
            return behavior;
        }
    }
}

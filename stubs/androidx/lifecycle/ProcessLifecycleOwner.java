// Stand-in for AndroidX Lifecycle-Process's ProcessLifecycleOwner: the app's lifecycle reaches
// STARTED/RESUMED when its first activity starts/resumes and falls back when the last one stops.
// attach(Application) does what the library's start-up initialiser does, for that application.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    private final ProcessLifecycle lifecycle = new ProcessLifecycle();
    private int started;
    private int resumed;

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    public static void attach(Application application) {
        INSTANCE.started = 0;
        INSTANCE.resumed = 0;
        INSTANCE.lifecycle.observers.clear();
        INSTANCE.lifecycle.move(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
                if (++INSTANCE.started == 1) {
                    INSTANCE.lifecycle.move(Lifecycle.Event.ON_START);
                }
            }

            public void onActivityResumed(Activity activity) {
                if (++INSTANCE.resumed == 1) {
                    INSTANCE.lifecycle.move(Lifecycle.Event.ON_RESUME);
                }
            }

            // Pauses here, and stops at the next callback, as soon as the count reaches zero; the
            // library waits a short delay before sending ON_PAUSE and ON_STOP, so a configuration
            // change does not bounce the process lifecycle.
            public void onActivityPaused(Activity activity) {
                if (--INSTANCE.resumed == 0) {
                    INSTANCE.lifecycle.move(Lifecycle.Event.ON_PAUSE);
                }
            }

            public void onActivityStopped(Activity activity) {
                if (--INSTANCE.started == 0) {
                    INSTANCE.lifecycle.move(Lifecycle.Event.ON_STOP);
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    static final class ProcessLifecycle extends Lifecycle {
        private final List<LifecycleObserver> observers = new ArrayList<>();
        private State state = State.INITIALIZED;

        void move(Event event) {
            state = event.getTargetState();
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                dispatch(observer, event);
            }
        }

        private static void dispatch(LifecycleObserver observer, Event event) {
            for (Method method : observer.getClass().getMethods()) {
                OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
                if (annotation != null && (annotation.value() == event || annotation.value() == Event.ON_ANY)) {
                    try {
                        method.invoke(observer);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            // Only adds the observer; the library's LifecycleRegistry also sends a new observer
            // the events up to the current state, so here an observer added after ON_START gets no
            // ON_CREATE or ON_START.
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    }
}

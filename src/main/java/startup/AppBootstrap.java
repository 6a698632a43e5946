package startup;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The app's start-up initialiser: runs first in the application's onCreate.
 */
public final class AppBootstrap {
    /**
     * Call this once, first in onCreate, before anything observes the process lifecycle.
     */
    public static void init(Application application) {
        // The process lifecycle follows the app's activities from here on, so observers added
        // later (the app-open ad manager) see it reach STARTED.
        ProcessLifecycleOwner.attach(application);
    }
}

// Stand-in for ExoPlayer's Util.getUserAgent, under the name the player screen imports.
package common;

import android.content.Context;
import android.os.Build;

public final class PlayerUtils {
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + "/" + context.getPackageName() + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}

// Stand-in for ExoPlayer's DefaultRenderersFactory.
package playback;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}

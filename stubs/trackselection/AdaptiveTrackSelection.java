// Stand-in for ExoPlayer's AdaptiveTrackSelection.
package trackselection;

import upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {
    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}

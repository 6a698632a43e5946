// Stand-in for ExoPlayer's DefaultBandwidthMeter.
package upstream;

public class DefaultBandwidthMeter {
}

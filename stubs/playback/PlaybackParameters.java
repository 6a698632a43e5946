// Stand-in for ExoPlayer's PlaybackParameters (named by the template screen's listener methods).
package playback;

public class PlaybackParameters {
}
